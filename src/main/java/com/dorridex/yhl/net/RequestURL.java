/*
 * Holds the address parts and request path constants the app uses to reach its HTTP server and its
 * image file service. SERVER and PORT are joined into HTTP_SERVER once, when the class is
 * initialized. The image download and upload addresses are complete URLs of their own and are not
 * built from HTTP_SERVER.
 */
package com.dorridex.yhl.net;

public class RequestURL {
	public static String SERVER = "server.example";
	
	public static String PORT = "9800";
	
	/**
	 * Evaluated once during class initialization, so assigning a new value to the non-final SERVER
	 * or PORT later leaves this string unchanged.
	 */
	public static String HTTP_SERVER = "http://" + SERVER + ":" + PORT + "/ht/";
	
	public static final String LOGIN = "";
	
	public static final String REG = "";
	
	public static final String UPDATE = "";
	
	public static final String DEVICE_LIST = "";//设备列表
	
	public static final String DELETE_DEVICE = "";//删除设备
	
	public static final String DEVICE_CURR_STATUS = "";//设备当前状态
	
	public static final String DEVICE_HISTORY_DATA = "";//设备历史数据
	
	public static final String DEVICE_CONTROL = "";//设备控制
	
	public static final String BIND_SENSOR = "";//绑定传感器
	
	public static final String UNBIND_SENSOR = "";//解绑传感器
	
	public static final String DEVICE_PARAM = "";//设备参数
	
	public static final String DEVICE_PARAM_SET = "";//设置设备参数
	
	public static final String ADD_DEVICE = "";//添加新设备
	
	public static final String MODIFY_PASSWORD = "";//修改密码
	
	public static final String DELETE_ACCOUNT = "";//删除账号
	
	public static final String FEEDBACK = "";//发送反馈
	
	/**
	 * A full address on a port of its own, kept apart from HTTP_SERVER, just as UPLOAD_IMAGE below
	 * is.
	 */
	public static final String IMAGE_HEADER = "http://server.example:9620/fs/download/";//图片存储服务器地址
	
	public static final String UPLOAD_IMAGE = "http://server.example:9620/fs/upload/";
	
	public static final String MODIFY_HEADER = "";
	
	public static final String FISH_KIND_LIST = "";//水产品种类
	
	public static final String DEVICE_MODE_SET = "";//设备工作模式设置
	
	public static final String DEVICE_ALERT_INFO = "";//查询告警信息
	
	public static final String DEVICE_SHARED_USER_LIST = "";//获取已经分享此设备的用户列表
	
	public static final String CANCEL_DEVICE_SHARED_USER = "";//取消、删除已经分享此设备的用户
	
	public static final String DEVICE_EXPIRED_ALERT = "";
	
	public static final String DEVICE_EXPIRED_ALERT2 = "";
	
	public static final String UPLOAD_CONTACTS = "";

	public static final String DEVICE_OTHER_PARAM = "";//获取其余参数设置
	
	public static final String SAVE_DEVICE_ALERT_INFO = "";//保存设备报警信息。
}
