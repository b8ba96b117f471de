package com.dorridex.yhl.bean;

import com.dorridex.yhl.model.YHLDeviceServiceRecord;

import java.util.ArrayList;

public class DeviceServiceRecordListBean extends ResultBean {
	/**
	 * pageCount starts at 0 and list starts empty; pageCount is set on its own, so it need not equal
	 * list.size().
	 */
	public int pageCount;
	public ArrayList<YHLDeviceServiceRecord> list;

	public DeviceServiceRecordListBean() {
		pageCount = 0;
		list = new ArrayList<>();
	}
}
