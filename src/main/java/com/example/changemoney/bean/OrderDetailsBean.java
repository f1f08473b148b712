/*
 * Holds strings a and d and ints c and e. OrderListAdapter reads a, c and d for each row it shows.
 */
package com.example.changemoney.bean;

public class OrderDetailsBean {
	private String a;
	private int c;
	private String d;
	private int e;

	public String getA() {
		return a;
	}

	public int getC() {
		return c;
	}

	public String getD() {
		return d;
	}

	public int getE() {
		return e;
	}
}
