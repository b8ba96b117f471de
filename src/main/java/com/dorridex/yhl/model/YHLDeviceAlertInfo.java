/*
 * Alert settings made of three SMS phone numbers and a device list, all initialised empty so
 * callers can read them without null checks.
 */
package com.dorridex.yhl.model;

import java.util.ArrayList;

public class YHLDeviceAlertInfo {
	public String alarmPhone1;// 溶氧报警的第一个报警短信电话号码
	public String alarmPhone2;// 溶氧报警的第二个报警短信电话号码
	public String alarmPhone3;// 溶氧报警的第三个报警短信电话号码
	public ArrayList<YHLDevice> list;// 设备列表

	public YHLDeviceAlertInfo() {
		alarmPhone1 = "";
		alarmPhone2 = "";
		alarmPhone3 = "";
		list = new ArrayList<>();
	}
}
