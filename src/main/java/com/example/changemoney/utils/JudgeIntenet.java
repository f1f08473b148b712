/*
 * Queries ConnectivityManager for the active network and shows a long toast when there is none or
 * it is not connected. It returns nothing and does not wait for a connection.
 */
package com.example.changemoney.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * 判断是否联网，没有联网就提示用户打开网络
 */
public class JudgeIntenet {

	private Context context;

	public JudgeIntenet(Context context) {
		this.context = context;
	}

	public void initIntener() {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			Toast.makeText(context, "网络未连接，请打开网络", Toast.LENGTH_LONG).show();
		}
	}
}
