/*
 * One history reading of temp and rongyang at a time string, from which calcMinutes derives a
 * minute count.
 */
package com.dorridex.yhl.model;

public class YHLDeviceHistoryDataItem {
	public String time;
	public double temp;
	public double rongyang;

	public int minutes;
	public int x;
	public int tempY;
	public int rongYangY;

	public YHLDeviceHistoryDataItem() {
		time = "";
	}

	public void calcMinutes() {
		try {
			// Hours come from characters 8–9 and minutes from 10–11, so "12" and "30" give 750; a
			// short or non-numeric time is caught and leaves minutes unchanged.
			int h = Integer.parseInt(time.substring(8, 10));
			int m = Integer.parseInt(time.substring(10, 12));
			minutes = h * 60 + m;
		} catch (Exception e) {
		}
	}
}
