/*
 * Base for the response beans: an int code and a hint string, both readable through getters only.
 */
package com.example.changemoney.bean;

/**
 * 接口返回的状态码和提示
 */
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
