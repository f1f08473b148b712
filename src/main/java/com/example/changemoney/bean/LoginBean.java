package com.example.changemoney.bean;

public class LoginBean {
	private int code;
	private String hint;
	private int employeeID;

	public int getCode() {
		return code;
	}

	public String getHint() {
		return hint;
	}

	public int getEmployeeID() {
		return employeeID;
	}
}
