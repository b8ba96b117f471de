/*
 * Reply carrying the list of fish kinds, which starts empty rather than null.
 */
package com.dorridex.yhl.bean;

import com.dorridex.yhl.model.YHLFishKind;

import java.util.ArrayList;

public class FishKindListBean extends ResultBean {
	public ArrayList<YHLFishKind> list;

	public FishKindListBean() {
		list = new ArrayList<>();
	}
}
