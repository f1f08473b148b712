/*
 * Extends CodeHint with six fields: ints a and c, double b, and strings d, e and f. All of them
 * are readable only through their getters.
 */
package com.example.changemoney.bean;

public class MineBean extends CodeHint {
	private int a;
	private double b;
	private int c;
	private String d;
	private String e;
	private String f;

	public int getA() {
		return a;
	}

	public double getB() {
		return b;
	}

	public int getC() {
		return c;
	}

	public String getD() {
		return d;
	}

	public String getE() {
		return e;
	}

	public String getF() {
		return f;
	}
}
