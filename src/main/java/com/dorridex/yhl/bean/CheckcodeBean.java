/*
 * Reply that adds a token string, which stays empty until a response fills it.
 */
package com.dorridex.yhl.bean;

public class CheckcodeBean extends ResultBean {
	public String token;

	public CheckcodeBean() {
		token = "";
	}
}
