package com.example.changemoney.bean;

public class SendMessageBean {
	private int code;
	private String hint;
	private String smscode;

	public int getCode() {
		return code;
	}

	public String getHint() {
		return hint;
	}

	public String getSmscode() {
		return smscode;
	}
}
