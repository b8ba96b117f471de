package com.dorridex.yhl.bean;

import com.dorridex.yhl.model.YHLDeviceServiceRecord;

import java.util.ArrayList;

public class DeviceServiceRecordListBean extends ResultBean {
	/**
	 * count starts at 0 and list starts empty; count is set on its own, so it need not equal
	 * list.size().
	 */
	public int count;
	public ArrayList<YHLDeviceServiceRecord> list;

	public DeviceServiceRecordListBean() {
		count = 0;
		list = new ArrayList<>();
	}
}
