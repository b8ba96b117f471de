/*
 * Socket message whose payload is one device, created empty before it is filled.
 */
package com.dorridex.yhl.bean;

import com.dorridex.yhl.model.YHLDevice;

public class DeviceSocketBean extends SocketBean {
	public YHLDevice content;

	public DeviceSocketBean() {
		content = new YHLDevice();
	}
}
