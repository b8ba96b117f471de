/*
 * A shared user's id, header image URL and nickname, all starting empty.
 */
package com.dorridex.yhl.model;

public class YHLSharedUser {
	public String id;
	public String headerImgUrl;
	public String nickname;

	public YHLSharedUser() {
		id = "";
		headerImgUrl = "";
		nickname = "";
	}
}
