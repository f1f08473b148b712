/*
 * Reacts only to the JPush notification-opened broadcast. It starts MineActivity with all of the
 * push's extras copied over and a push flag set to true.
 */
package com.example.changemoney.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.example.changemoney.activity.MineActivity;

/**
 * 用户点开极光推送的通知后，带着推送的内容打开主界面
 */
public class MyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Intent i = new Intent(context, MineActivity.class);
			i.putExtras(intent.getExtras());
			i.putExtra("push", true);
			// A broadcast receiver's Context has no activity task of its own, so starting an
			// activity from it requires FLAG_ACTIVITY_NEW_TASK.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}
	}
}
