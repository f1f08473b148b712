package com.example.changemoney.bean;

public class CodeHint {
	private int code;
	private String hint;

	public int getCode() {
		return code;
	}

	public String getHint() {
		return hint;
	}
}
