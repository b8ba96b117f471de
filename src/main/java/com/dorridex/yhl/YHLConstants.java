/*
 * Holds app-wide constants: MQTT connection settings, payment identifiers, a help address,
 * preference keys, a history interval, a relogin status code, a storage folder name and two page
 * sizes.
 */
package com.dorridex.yhl;

public class YHLConstants {
	
	public static final String MQTT_HOST = "mqtt.fishfarm.example";
	/**
	 * The port is stored as a String, not an int.
	 */
	public static final String MQTT_PORT = "1883";
	public static final String MQTT_USERNAME = "mqttuser";
	public static final String MQTT_PASSWORD = "YOUR_MQTT_PASSWORD";
	
	// weixin
	public static final String WXPAY_APP_ID = "YOUR_WXPAY_APP_ID";
	public static final String WXPAY_PARTNER_ID = "YOUR_WXPAY_PARTNER_ID";	// 商户号

	// 帮助网址
	public static final String HELP_URL = "http://help.fishfarm.example:9619/help/help.html";

	/**
	 * Keys under which SPUtils stores the user, the fish kind list and protocol consent;
	 * LogoActivity reads all three at start.
	 */
	public static final String SAVE_NAME_USER = "userInfo";
	public static final String SAVE_NAME_FISH_KIND_LIST = "fishKindList";
	public static final String SAVE_NAME_AGREE_PROTOCOL = "agreeProtocol";
	
	public static final String SAVE_NAME_DEVICE_ALERT_DATE = "deviceAlertDate";
	
	public static final int HISTORY_DATA_SEP_MINUTES = 10;
	
	// 用户标识异常
	public static final int NEED_RELOGIN = 201;
	// 文件夹名
	public static final String FOLDER = "/YHL/";
	// 新数据个数 每页最大的
	public static final int PAGE_SIZE = 10;
	public static final int PAGE_SIZE2 = 7;

  public YHLConstants() {
  }
}
