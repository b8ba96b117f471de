/*
 * Reply carrying a device number and its list of history data points, both starting empty rather
 * than null.
 */
package com.dorridex.yhl.bean;

import com.dorridex.yhl.model.YHLDeviceHistoryDataItem;

import java.util.ArrayList;

public class DeviceHistoryDataBean extends ResultBean {
	public String deviceNo;
	public ArrayList<YHLDeviceHistoryDataItem> list;

	public DeviceHistoryDataBean() {
		deviceNo = "";
		list = new ArrayList<>();
	}
}
