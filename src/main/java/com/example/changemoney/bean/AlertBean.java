package com.example.changemoney.bean;

public class AlertBean {
	private String a;
	private String b;
	private String c;
	private String d;
	private String e;

	public String getA() {
		return a;
	}

	public String getB() {
		return b;
	}

	public String getC() {
		return c;
	}

	public String getD() {
		return d;
	}

	public String getE() {
		return e;
	}
}
