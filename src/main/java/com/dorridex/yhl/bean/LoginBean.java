/*
 * Login reply whose content is a user, created empty before it is filled.
 */
package com.dorridex.yhl.bean;

import com.dorridex.yhl.model.YHLUser;

public class LoginBean extends ResultBean {
	public YHLUser content;

	public LoginBean() {
		content = new YHLUser();
	}
}
