/*
 * One entry of RefuseBean's list, holding int a and string b, with getters only.
 */
package com.example.changemoney.bean;

public class RefuseItemBean {
	private int a;
	private String b;

	public int getA() {
		return a;
	}

	public String getB() {
		return b;
	}
}
