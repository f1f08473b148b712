/*
 * One entry of CancelUnreceivedBean's list, holding only the int e.
 */
package com.example.changemoney.bean;

public class UnrecivedOrder {
	private int e;

	public int getE() {
		return e;
	}
}
