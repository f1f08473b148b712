package com.example.changemoney.bean;

public class OrderStatusBean {
	private int code;
	private int a;

	public int getCode() {
		return code;
	}

	public int getA() {
		return a;
	}
}
