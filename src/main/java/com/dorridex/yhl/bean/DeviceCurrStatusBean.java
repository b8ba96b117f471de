/*
 * Reply carrying one device's current status, starting from an empty device.
 */
package com.dorridex.yhl.bean;

import com.dorridex.yhl.model.YHLDevice;

public class DeviceCurrStatusBean extends ResultBean {
	public YHLDevice content;

	public DeviceCurrStatusBean() {
		content = new YHLDevice();
	}
}
