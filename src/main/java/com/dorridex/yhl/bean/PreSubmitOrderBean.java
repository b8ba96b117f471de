/*
 * Reply to a pre-submitted order, holding the order number and the payment fields; each starts as
 * an empty string.
 */
package com.dorridex.yhl.bean;

public class PreSubmitOrderBean extends ResultBean {
	public String orderNumber;
	public String prepay_id;
	public String nonceStr;
	public String timeStamp;
	public String sign;

	public PreSubmitOrderBean() {
		orderNumber = "";
		prepay_id = "";
		nonceStr = "";
		timeStamp = "";
		sign = "";
	}
}
