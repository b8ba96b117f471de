/*
 * Reply carrying an image URL string and the users a device is shared with, both initialised
 * empty.
 */
package com.dorridex.yhl.bean;

import com.dorridex.yhl.model.YHLSharedUser;

import java.util.ArrayList;

public class DeviceSharedUserListBean extends ResultBean {
	public String imgUrl;
	public ArrayList<YHLSharedUser> list;

	public DeviceSharedUserListBean() {
		imgUrl = "";
		list = new ArrayList<>();
	}
}
