package com.example.changemoney;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.example.changemoney.activity.MineActivity;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.ApiServer;

/** Runs each test against a fresh stand-in API server; the app's requests reach it by the proxy settings. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected ApiServer server;

	@Before
	public void startServer() throws Exception {
		server = ApiServer.startForApp();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Idles the main looper, where the app's threads post their answers, until the condition holds. */
	protected static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}

	protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Opens the activity the app started last, as Android would. */
	protected static Activity follow() {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		try {
			return launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Reaches MineActivity as the app does at a start after a password login of 王师傅 (1001). */
	protected static MineActivity mine() throws InterruptedException {
		RuntimeEnvironment.getApplication().getSharedPreferences("HasPswLogined", 0).edit()
				.putBoolean("first", true).putInt("ID", 1001).putString("tv_tel", "13800000001").commit();
		launch(HomeActivity.class, null);
		MineActivity mine = (MineActivity) follow();
		waitFor("GetMe and my", () -> mine.tv_msg.getText().length() > 0
				&& text(mine, R.id.tv_orderNum).startsWith("已回收"));
		return mine;
	}

	protected boolean requested(String request) {
		return server.requests().contains(request);
	}

	protected static String text(Activity activity, int id) {
		return text(activity.findViewById(id));
	}

	protected static String text(android.view.View view) {
		return ((TextView) view).getText().toString();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
