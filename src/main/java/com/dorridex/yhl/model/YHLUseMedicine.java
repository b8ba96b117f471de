/*
 * A record of id, time, externalUse and oral strings, all starting empty.
 */
package com.dorridex.yhl.model;

public class YHLUseMedicine {
	public String id;
	public String time;
	public String externalUse;
	public String oral;

	public YHLUseMedicine() {
		id = "";
		time = "";
		externalUse = "";
		oral = "";
	}
}
