/*
 * Sends the user from app start to either the main screen or the login screen, based on a saved
 * login flag, and finishes itself on every branch so it doesn't stay on the back stack. onCreate
 * removes the title bar and then calls LoginOrNot right away. onKeyUp makes the back key exit only
 * when pressed twice within two seconds.
 */
package com.example.changemoney;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

import com.example.changemoney.activity.LoginActivity;
import com.example.changemoney.activity.MineActivity;

/**
 * 
 * @ClassName: HomeActivity 
 * @Description: 初始化界面，判断是否登录过，跳转到登陆界面或者主界面。
 */
public class HomeActivity extends Activity {

	/**
	 * Time of the last counted back press in milliseconds; starting at 0 makes the first press
	 * always show the toast.
	 */
	private long firstTime = 0; 
	SharedPreferences sp;
	SharedPreferences sp1;
	private int mBackKeyPressedTimes = 0;
	boolean hasLogined;
	private Editor edit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LoginOrNot();
	}

	/**  
	 * @Title: LoginOrNot 
	 * @Description: 判断是否登录了，没有登陆就跳转到登陆界面，登录就跳转到主界面。 
	 */ 
	public void LoginOrNot() {
		sp = getSharedPreferences("HasPswLogined", MODE_PRIVATE);
		if (sp != null) {
			// A missing flag counts as not logged in, so a fresh install opens the login screen.
			hasLogined = sp.getBoolean("first", false);
			int ID = sp.getInt("ID", 1);
			System.out.println("登录了" + hasLogined + "ID" + ID);
			if (hasLogined) {
				int ShifuId = sp.getInt("ID", 10);
				Intent intent = new Intent();
				intent.setClass(this, MineActivity.class);
				intent.putExtra("ID", ShifuId);
				startActivity(intent);
				finish();
			} else {
				Intent i = new Intent(HomeActivity.this, LoginActivity.class);
				startActivity(i);
				finish();
			}
		} else {
			System.out.println("跳转到登录界面");
			Intent i = new Intent(HomeActivity.this, LoginActivity.class);
			startActivity(i);
			finish();
		}
	}


	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			long secondTime = System.currentTimeMillis();  
			// Example: a press at 5000 ms shows the toast and stores 5000; the next press at 6500
			// ms is 1500 ms later and exits.
			if (secondTime - firstTime > 2000) { 
				Toast.makeText(this, "再按一次退出换钱",Toast.LENGTH_SHORT).show();
				firstTime = secondTime;
				return true;
			} else { 
				System.exit(0);
			}
			break;
		default:
			break;
		}
		return super.onKeyUp(keyCode, event);
	}


}
