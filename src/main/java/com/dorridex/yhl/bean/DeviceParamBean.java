/*
 * Reply carrying device parameters inside a device object that is created empty.
 */
package com.dorridex.yhl.bean;

import com.dorridex.yhl.model.YHLDevice;

public class DeviceParamBean extends ResultBean {
	public YHLDevice content;

	public DeviceParamBean() {
		content = new YHLDevice();
	}
}
