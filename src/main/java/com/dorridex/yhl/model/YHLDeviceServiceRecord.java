/*
 * One service record for a device, where getFormattedDeviceNo shortens the device number for
 * display.
 */
package com.dorridex.yhl.model;

public class YHLDeviceServiceRecord {
	public int kind;
	public String kindStr;
	public String deviceNo;
	public String time;
	public String deviceName;
	public String digest;
	public boolean notifySuccess;

	public YHLDeviceServiceRecord() {
		kind = 0;
		kindStr = "";
		deviceNo = "";
		time = "";
		deviceName = "";
		digest = "";
		notifySuccess = false;
	}

	public String getFormattedDeviceNo() {
		// A number of six or more characters becomes a star plus its last six characters, so
		// "1234567890" gives "*567890"; shorter numbers are returned unchanged, and deviceNo must
		// be non-null.
		if (deviceNo.length() < 6)
			return deviceNo;
		return "*" + deviceNo.substring(deviceNo.length() - 6);
	}
}
