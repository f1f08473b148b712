package com.example.changemoney.utils;

import android.annotation.SuppressLint;
import android.widget.EditText;
import android.widget.Toast;

import com.example.changemoney.application.MyAppliction;

/**
 * 注册登录信息判断
 */
public class RegisterLoginInfo {
	private static String editText1,editText2;	
	public RegisterLoginInfo(String mEdit1,String mEdit2) {
	}
	@SuppressLint("NewApi")
	public static boolean CheckPassword(EditText editText0,EditText editText3) {
		boolean flag = false;
		editText1 = editText0.getText().toString(); 
		editText2 = editText3.getText().toString();
		if (editText1.isEmpty()) {
			Toast.makeText(MyAppliction.getContext(), "输入密码不能为空！！", 
					Toast.LENGTH_SHORT).show();
		} else {
			if (editText1.equals(editText2)) {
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
