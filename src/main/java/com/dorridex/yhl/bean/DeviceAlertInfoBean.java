/*
 * Reply wrapping one device alert info object, which is created empty so content is non-null from
 * the start.
 */
package com.dorridex.yhl.bean;

import com.dorridex.yhl.model.YHLDeviceAlertInfo;

public class DeviceAlertInfoBean extends ResultBean {
	public YHLDeviceAlertInfo content;

	public DeviceAlertInfoBean() {
		content = new YHLDeviceAlertInfo();
	}
}
