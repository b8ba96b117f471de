/*
 * One charge option holding years, a description, an order token, an amount in yuan, payment info
 * and a count; numbers start at zero and strings start empty.
 */
package com.dorridex.yhl.model;

public class YHLChargeItem {
	public int yearNum;// 年
	public String info;// 充值信息（增氧机一多少年，增氧机二多少年）
	public String token;// 充值条目token，创建支付订单时需要
	public double amount;// 开通选项对应的充值金额（单位：元）
	public String payInfo;// 参考PAY_TYPE_INFO_*定义，例如：0@微信支付
	public int chargeNums;

	public YHLChargeItem() {
		yearNum = 0;
		info = "";
		token = "";
		amount = 0;
		payInfo = "";
		chargeNums = 0;
	}
}
