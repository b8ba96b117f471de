/*
 * Reply listing devices for an expiry alert, with phone and wx strings; all three start empty.
 */
package com.dorridex.yhl.bean;

import com.dorridex.yhl.model.YHLDevice;

import java.util.ArrayList;

public class DeviceExpiredAlertBean extends ResultBean {
	public String phone;
	public String wx;
	public ArrayList<YHLDevice> list;
	public DeviceExpiredAlertBean() {
		phone = "";
		wx = "";
		list = new ArrayList<>();
	}
}
