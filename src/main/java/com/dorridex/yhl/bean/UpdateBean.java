/*
 * Reply carrying update information, with content created empty before it is filled.
 */
package com.dorridex.yhl.bean;

import com.dorridex.yhl.model.YHLUpdate;

public class UpdateBean extends ResultBean {
	public YHLUpdate content;

	public UpdateBean() {
		content = new YHLUpdate();
	}
}
