/*
 * Wraps the zz list of OrderDetailsBean entries. It does not extend CodeHint, so it carries no
 * code or hint.
 */
package com.example.changemoney.bean;

import java.util.List;

public class OrderListBean {
	private List<OrderDetailsBean> zz;

	public List<OrderDetailsBean> getZz() {
		return zz;
	}
}
