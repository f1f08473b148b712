/*
 * Robolectric tests of the update check that MineActivity runs when it starts. A newer version
 * from the server brings up an update AlertDialog, and accepting it downloads the file while a
 * progress dialog shows. The first test expects the download to end with no huanqian.apk kept on
 * external storage and no activity started. The second feeds VersionControl answers straight to
 * mHandler1 to pin down which answers lead to an offer.
 */
package com.example.changemoney.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Message;

import com.example.changemoney.AppTestBase;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class UpdateTest extends AppTestBase {

	@Test
	public void newerVersionIsOfferedAndAnUnsignedFileIsRefused() throws Exception {
		MineActivity mine = mine();
		waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("软件更新", shadowOf(offer).getTitle().toString());
		assertTrue(shadowOf(offer).getMessage().toString().contains("发现新版本！ Code:2 "));
		// The positive button starts the download. After idle() the latest dialog must be a new
		// one, the progress dialog.
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(mine.getMainLooper()).idle();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertNotSame(offer, progress);
		// The download counts as done when /update.apk has been requested and the progress dialog
		// is closed.
		waitFor("the download", () -> server.requests().contains("/update.apk") && !progress.isShowing());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "huanqian.apk").exists());
		assertNull(shadowOf(mine).getNextStartedActivity());
	}

	@Test
	public void onlyANewerOfferedVersionAsksToUpdate() throws Exception {
		MineActivity mine = mine();
		// Only the last answer, with code 200, a=2 and b=0, may open a dialog. Each earlier answer
		// changes one field of it: a=1, b=1 or code 0.
		String[] answers = { "{\"code\":200,\"a\":1,\"b\":0}", "{\"code\":200,\"a\":2,\"b\":1}",
				"{\"code\":0,\"a\":2,\"b\":0}", "{\"code\":200,\"a\":2,\"b\":0}" };
		for (int i = 0; i < answers.length; i++) {
			Dialog before = ShadowAlertDialog.getLatestAlertDialog();
			// dispatchMessage runs the handler at once on this thread, so comparing the latest
			// AlertDialog before and after shows whether this answer opened one.
			Message msg = mine.mHandler1.obtainMessage(1);
			msg.getData().putString("result1", answers[i]);
			mine.mHandler1.dispatchMessage(msg);
			boolean offered = before != ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(answers[i], i == 3, offered);
		}
	}
}
