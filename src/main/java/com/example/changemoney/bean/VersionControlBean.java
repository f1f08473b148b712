package com.example.changemoney.bean;

public class VersionControlBean {
	private int code;
	private String hint;
	private int a;
	private int b;
	private String c;
	private String d;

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

	public String getC() {
		return c;
	}

	public String getD() {
		return d;
	}
}
