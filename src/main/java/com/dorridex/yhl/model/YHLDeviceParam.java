/*
 * Oxygen thresholds and one clock window for a device; the clock strings start empty and the
 * numbers start at zero.
 */
package com.dorridex.yhl.model;

public class YHLDeviceParam {
	public double oxyLL;
	public double oxyH;
	public double oxyLH;

	public int clockEnable;
	public String clock1Start;
	public String clock1End;

	public YHLDeviceParam() {
		clock1Start = "";
		clock1End = "";
	}
}
