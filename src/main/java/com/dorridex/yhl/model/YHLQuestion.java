/*
 * Id, title and time strings for one question, all initially empty.
 */
package com.dorridex.yhl.model;

public class YHLQuestion {
	public String id;
	public String title;
	public String time;

	public YHLQuestion() {
		id = "";
		title = "";
		time = "";
	}
}
