/*
 * Id and title pair, both starting as empty strings.
 */
package com.dorridex.yhl.model;

public class YHLKnowledge {
	public String id;
	public String title;

	public YHLKnowledge() {
		id = "";
		title = "";
	}
}
