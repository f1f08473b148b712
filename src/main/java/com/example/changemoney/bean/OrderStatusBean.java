/*
 * Adds a single int field, a, to CodeHint's code and hint.
 */
package com.example.changemoney.bean;

public class OrderStatusBean extends CodeHint {
	private int a;

	public int getA() {
		return a;
	}
}
