/*
 * Reply carrying a list of device events, which starts empty rather than null.
 */
package com.dorridex.yhl.bean;

import com.dorridex.yhl.model.YHLDeviceEvent;

import java.util.ArrayList;

public class DeviceEventListBean extends ResultBean {
	public ArrayList<YHLDeviceEvent> list;

	public DeviceEventListBean() {
		list = new ArrayList<>();
	}
}
