/*
 * Stand-in for the JPush push SDK's JPushInterface: there is no push server here. It holds the
 * names the app uses for the "notification opened" broadcast and its extras; the device is never
 * registered, so the registration id is empty.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

	public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";

	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	public static String getRegistrationID(Context context) {
		return "";
	}
}
