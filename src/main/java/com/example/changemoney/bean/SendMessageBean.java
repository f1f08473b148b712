package com.example.changemoney.bean;

public class SendMessageBean extends CodeHint {
	private String smscode;

	public String getSmscode() {
		return smscode;
	}
}
