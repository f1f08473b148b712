/*
 * Checks a password against its confirmation, both read from two text fields, and shows a short
 * toast through the application context when the check fails.
 */
package com.example.changemoney.utils;

import android.annotation.SuppressLint;
import android.widget.EditText;
import android.widget.Toast;

import com.example.changemoney.application.MyAppliction;

/**
 * 注册登录信息判断
 */
public class RegisterLoginInfo {
	/**
	 * Static copies of the most recent input, shared by all callers and overwritten on each check.
	 */
	private static String password,againPassword;	
	public RegisterLoginInfo(String mEdit1,String mEdit2) {
	}
	@SuppressLint("NewApi")
	public static boolean CheckPassword(EditText editText1,EditText editText2) {
		boolean flag = false;
		password = editText1.getText().toString(); 
		againPassword = editText2.getText().toString();
		// An empty first entry fails before any comparison, so two empty fields return false.
		if (password.isEmpty()) {
			Toast.makeText(MyAppliction.getContext(), "输入密码不能为空！！", 
					Toast.LENGTH_SHORT).show();
		} else {
			if (password.equals(againPassword)) {
				flag = true;
			}else{
				Toast toast = Toast.makeText(MyAppliction.getContext(),
						"两次输入密码不相同", Toast.LENGTH_SHORT);
				toast.show();
			}
	
		}

		return flag;
	
	}
}
