/*
 * Launches the app under Robolectric against a local ApiServer and prints what the final screen
 * shows. It follows the chain of started activities from the launcher intent, then lets the main
 * looper run for a while so answers from background threads land. Finally it walks the view tree
 * and prints each visible text.
 */
package com.example.changemoney;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.ApiServer;

/**
 * The start, not a test: brings up the stand-in API server, launches the app in Robolectric from
 * its launcher entry and prints the screen it reaches.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		ApiServer server = ApiServer.startForApp();
		Intent next = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.example.changemoney");
		Activity activity = null;
		// An activity may start another as soon as it is set up, as HomeActivity does. The loop
		// builds each started activity in turn until none is pending and keeps the last one.
		while (next != null) {
			Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class);
			activity = Robolectric.buildActivity(type, next).setup().get();
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		// Twenty rounds of idling with 50 ms pauses give worker threads about a second to post
		// their results back to the main looper.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		System.out.println("Screen: " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView());
		server.stop();
	}

	private static void print(View view) {
		// A hidden view is skipped together with its whole subtree.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// An empty field prints its hint in parentheses instead, so input boxes still show up
			// in the output.
			String shown = text.getText().length() > 0 ? text.getText().toString() : "(" + text.getHint() + ")";
			System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
