/*
 * Adds two int fields, a and b, to CodeHint's code and hint.
 */
package com.example.changemoney.bean;

public class HomeBean extends CodeHint {
	private int a;
	private int b;

	public int getA() {
		return a;
	}

	public int getB() {
		return b;
	}
}
