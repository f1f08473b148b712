/*
 * Robolectric tests of MineActivity's profile and order fragments. The first test feeds rating
 * answers straight to MineFragment.mHandler and checks which star image each rating picks. The
 * second destroys the activity while the server's answers are held back. It then lets the late
 * answers reach both fragments' handlers and checks that handling them does not throw and that the
 * fragments stay detached.
 */
package com.example.changemoney.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertNull;

import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.example.changemoney.AppTestBase;
import com.example.changemoney.R;
import com.example.changemoney.activity.MineActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class MineFragmentTest extends AppTestBase {

	@Test
	public void starImageFollowsTheRatingBranches() throws Exception {
		MineFragment fragment = (MineFragment) mine().getSupportFragmentManager().findFragmentByTag("mine");
		ImageView stars = fragment.getView().findViewById(R.id.iv_stars);
		// The arrays pair up by index, and in each pair the level number is twice the rating: 0.5
		// gives level1 and 2.5 gives level5.
		double[] ratings = { 0, 0.5, 1, 2.5, 5 };
		int[] levels = { R.drawable.level0, R.drawable.level1, R.drawable.level2, R.drawable.level5, R.drawable.level10 };
		for (int i = 0; i < ratings.length; i++) {
			Message msg = fragment.mHandler.obtainMessage(1);
			// A minimal answer: code 0, the rating in b and a name in d.
			msg.getData().putString("result", "{\"code\":0,\"b\":" + ratings[i] + ",\"d\":\"王师傅\"}");
			fragment.mHandler.dispatchMessage(msg);
			// getCreatedFromResId tells which drawable resource the image was loaded from.
			assertEquals("rating " + ratings[i], levels[i], shadowOf(stars.getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void answersArrivingAfterTheScreenIsLeftAreDropped() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("HasPswLogined", 0).edit()
				.putBoolean("first", true).putInt("ID", 1001).commit();
		MineFragment profile;
		OrderFragment order;
		synchronized (server) { // holds the stand-in's answers until the screen is gone
			// setup() takes the activity through create, start and resume. Choosing the order tab
			// and draining the looper makes sure both fragments exist before the activity is torn
			// down inside the block.
			ActivityController<MineActivity> mine = Robolectric.buildActivity(MineActivity.class).setup();
			click(mine.get(), R.id.rb_order);
			shadowOf(Looper.getMainLooper()).idle();
			profile = (MineFragment) mine.get().getSupportFragmentManager().findFragmentByTag("mine");
			order = (OrderFragment) mine.get().getSupportFragmentManager().findFragmentByTag("order");
			mine.pause().stop().destroy();
		}
		// Polls for up to 10 s until both handlers have a message with what 1 queued, meaning the
		// late answers have been posted. After the deadline the test goes on regardless.
		long end = System.currentTimeMillis() + 10000;
		while (!(profile.mHandler.hasMessages(1) && order.mHandler.hasMessages(1)) && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		// Draining the looper handles those messages while the fragments are detached; the test
		// fails if handling them throws.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(profile.getActivity());
		assertNull(order.getActivity());
	}
}
