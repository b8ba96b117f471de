package com.dorridex.yhl.bean;

public class SocketBean extends ResultBean {
	public String userId;// 用户ID
	public String command;// 指令
	/**
	 * This field hides ResultBean.tag; code that holds the object as a ResultBean reads and writes
	 * the other field.
	 */
	public String tag;// 标签
	public String body;// 结果
	public int innerTag;// 内部使用标记

	public SocketBean() {
		userId= "";// 用户ID
		command= "";// 指令
		tag= "";// 标签
		body= "";// 结果
		// innerTag defaults to 0.
		innerTag= 0;// 内部使用标记
	}
}
