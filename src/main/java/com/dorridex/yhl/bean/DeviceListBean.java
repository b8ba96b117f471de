/*
 * Reply carrying a list of devices, which starts as an empty list.
 */
package com.dorridex.yhl.bean;

import com.dorridex.yhl.model.YHLDevice;

import java.util.ArrayList;

public class DeviceListBean extends ResultBean {
	public ArrayList<YHLDevice> list;

	public DeviceListBean() {
		list = new ArrayList<>();
	}
}
