/*
 * Wraps the zz list of RefuseItemBean entries. It does not extend CodeHint, so it has no code or
 * hint.
 */
package com.example.changemoney.bean;

import java.util.List;

public class RefuseBean {
	private List<RefuseItemBean> zz;

	public List<RefuseItemBean> getZz() {
		return zz;
	}
}
