/*
 * Adds a zz list of UnrecivedOrder entries to CodeHint's code and hint.
 */
package com.example.changemoney.bean;

import java.util.List;

public class CancelUnreceivedBean extends CodeHint {
	private List<UnrecivedOrder> zz;

	public List<UnrecivedOrder> getZz() {
		return zz;
	}
}
