/*
 * Reply that adds a single content string, which starts empty.
 */
package com.dorridex.yhl.bean;

public class UploadImageBean extends ResultBean {
	public String content;

	public UploadImageBean() {
		content = "";
	}
}
