/*
 * A device event stored as two strings, a time and an event code, both empty at first.
 */
package com.dorridex.yhl.model;

public class YHLDeviceEvent {
	public String time;
	public String event;// 用户状态，0停留在查看采集数据页，1反馈页，2历史界面，3自动化界面，4获取参数，5设置，6当前状态界面，7没信号，8开启测控宝宝（暂时没用）,9:设备异常,485设备,A:当前界面按刷新

	public YHLDeviceEvent() {
		time = "";
		event = "";
	}
}
