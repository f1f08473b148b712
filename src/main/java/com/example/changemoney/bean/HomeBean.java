package com.example.changemoney.bean;

public class HomeBean {
	private int code;
	private String hint;
	private int a;
	private int b;

	public int getCode() {
		return code;
	}

	public String getHint() {
		return hint;
	}

	public int getA() {
		return a;
	}

	public int getB() {
		return b;
	}
}
