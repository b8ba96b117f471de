package com.dorridex.yhl.bean;

public class DeviceSyncControlBean extends ResultBean {
	public static int ACK_STATE_NOT_SUPPORT = 0;// 设备不支持同步控制
	public static int ACK_STATE_SUCCESS = 1;// 同步控制成功
	public static int ACK_STATE_FAILURE = 2;// 同步控制失败

	/**
	 * The default is ACK_STATE_NOT_SUPPORT, so an unfilled reply reads as "not supported".
	 */
	public int ackState;

	public DeviceSyncControlBean() {
		ackState = ACK_STATE_NOT_SUPPORT;
	}
}
