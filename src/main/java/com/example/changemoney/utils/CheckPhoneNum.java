/*
 * Performs a format check only. matches requires the whole string to fit the pattern, and a null
 * argument throws NullPointerException.
 */
package com.example.changemoney.utils;

/**
 * 判断是不是手机号格式
 */
public class CheckPhoneNum {

	// 大陆手机号：1开头，第二位3-9，共11位
	public static boolean isMobileNO(String mobiles) {
		return mobiles.matches("1[3-9]\\d{9}");
	}
}
