package com.dorridex.yhl.bean;

import com.dorridex.yhl.model.YHLChargeItem;

import java.util.ArrayList;

/**
 * Reply holding two lists of charge items, both created empty so callers can iterate without null
 * checks.
 */
public class ChargeItemListBean extends ResultBean {
	public ArrayList<YHLChargeItem> chargeOpsList;
	public ArrayList<YHLChargeItem> chargeNumsList;

	public ChargeItemListBean() {
		chargeOpsList = new ArrayList<>();
		chargeNumsList = new ArrayList<>();
	}
}
