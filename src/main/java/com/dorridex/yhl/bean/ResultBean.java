/*
 * Base reply that the other beans extend, holding the result code, message, tag and session as
 * strings.
 */
package com.dorridex.yhl.bean;

public class ResultBean {
	public final static String CODE_SUCCESS = "0000";
	// 需要重新登录
	public final static String CODE_RELOGIN = "1102";
	// 未登录
	public final static String CODE_NOT_LOGIN = "0001";

	public String code;// （0000 成功 其它 失败）
	public String msg;// （失败的原因）
	public String tag;// 标记
	public String session;// 会话id

	public ResultBean() {
		code = "";
		msg = "数据错误";
		tag = "";
		session = "";
	}

	public boolean isNeedRelogin() {
		// Calling equals on the constants means a null code gives false instead of throwing.
		if (CODE_RELOGIN.equals(code) || CODE_NOT_LOGIN.equals(code))
			return true;
		else
			return false;
	}
}
