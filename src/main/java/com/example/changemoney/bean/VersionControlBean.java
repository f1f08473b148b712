/*
 * Extends CodeHint with ints a and b and strings c and d, each exposed read-only through a getter.
 */
package com.example.changemoney.bean;

public class VersionControlBean extends CodeHint {
	private int a;
	private int b;
	private String c;
	private String d;

	public int getA() {
		return a;
	}

	public int getB() {
		return b;
	}

	public String getC() {
		return c;
	}

	public String getD() {
		return d;
	}
}
