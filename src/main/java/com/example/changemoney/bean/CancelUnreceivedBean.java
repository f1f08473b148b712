package com.example.changemoney.bean;

import java.util.List;

public class CancelUnreceivedBean {
	private int code;
	private List<UnrecivedOrder> zz;

	public int getCode() {
		return code;
	}

	public List<UnrecivedOrder> getZz() {
		return zz;
	}
}
