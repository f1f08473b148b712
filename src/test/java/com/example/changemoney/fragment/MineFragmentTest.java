package com.example.changemoney.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Message;
import android.widget.ImageView;

import com.example.changemoney.AppTestBase;
import com.example.changemoney.R;

import org.junit.Test;

public class MineFragmentTest extends AppTestBase {

	@Test
	public void starImageFollowsTheRatingBranches() throws Exception {
		MineFragment fragment = (MineFragment) mine().getSupportFragmentManager().findFragmentByTag("mine");
		ImageView stars = fragment.getView().findViewById(R.id.iv_stars);
		double[] ratings = { 0, 0.5, 1, 2.5, 5 };
		int[] levels = { R.drawable.level0, R.drawable.level1, R.drawable.level2, R.drawable.level5, R.drawable.level10 };
		for (int i = 0; i < ratings.length; i++) {
			Message msg = fragment.mHandler.obtainMessage(1);
			msg.getData().putString("result", "{\"code\":0,\"b\":" + ratings[i] + ",\"d\":\"王师傅\"}");
			fragment.mHandler.dispatchMessage(msg);
			assertEquals("rating " + ratings[i], levels[i], shadowOf(stars.getDrawable()).getCreatedFromResId());
		}
	}
}
