/*
 * Covers MineActivity after a stored login of employee 1001: the duty switch and its IsWorking
 * reports, the order and profile tabs, and the profile contents. It also checks the QR dialog, the
 * notice and contact rows, and logout. Each test starts from mine(), which waits until the first
 * data has arrived.
 */
package com.example.changemoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ImageView;

import com.example.changemoney.activity.LoginActivity;
import com.example.changemoney.activity.MineActivity;
import com.example.changemoney.fragment.MineFragment;
import com.example.changemoney.fragment.OrderFragment;
import com.example.changemoney.service.MyService;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class MineTest extends AppTestBase {

	@Test
	public void homeShowsDutyAndOrdersAndTheSwitchChangesDuty() throws Exception {
		MineActivity mine = mine();
		assertEquals("2", mine.tv_msg.getText().toString());
		// The employee starts off duty, and MineActivity reports that state on arrival with B=1.
		assertEquals("您已收摊", text(mine, R.id.tv_chutanstate));
		waitFor("IsWorking off", () -> requested("/api/api/IsWorking?a=1001&B=1"));

		// Switching on reports B=0. A fresh mine() then shows on duty again, so the state survives
		// a new start and not only the current view.
		mine.mSlipButton.performClick();
		assertEquals("您已出摊,接单中", text(mine, R.id.tv_chutanstate));
		waitFor("IsWorking on", () -> requested("/api/api/IsWorking?a=1001&B=0"));
		MineActivity again = mine();
		assertEquals("您已出摊,接单中", text(again, R.id.tv_chutanstate));
	}

	@Test
	public void tabsSwapTheFragments() throws Exception {
		MineActivity mine = mine();
		click(mine, R.id.rb_order);
		// Fragment transactions are applied later on the main thread, so the looper is idled
		// before visibility is checked.
		shadowOf(mine.getMainLooper()).idle();
		OrderFragment order = (OrderFragment) mine.getSupportFragmentManager().findFragmentByTag("order");
		MineFragment profile = (MineFragment) mine.getSupportFragmentManager().findFragmentByTag("mine");
		assertTrue(order.isVisible());
		assertFalse(profile.isVisible());
		// The order tab shows the same count, 2, as tv_msg on the home view.
		assertEquals("2", text(order.getView().findViewById(R.id.tv_orderNum)));

		click(mine, R.id.rb_mine);
		shadowOf(mine.getMainLooper()).idle();
		assertTrue(profile.isVisible());
		assertFalse(order.isVisible());
	}

	@Test
	public void profileShowsGreetingStarsAndCollectedOrders() throws Exception {
		MineActivity mine = mine();
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// The greeting follows the device hour: before 12 gives 上午好, before 17 gives 下午好, later
		// gives 晚上好. For example, hour 14 gives 下午好.
		String greeting = hour < 12 ? "上午好" : hour < 17 ? "下午好" : "晚上好";
		assertEquals("王师傅," + greeting, text(mine, R.id.tv_shifuname));
		ImageView stars = mine.findViewById(R.id.iv_stars);
		// The star image is identified by the resource it was created from, level9, and is checked
		// alongside the 4.5 rating text.
		assertEquals(R.drawable.level9, shadowOf(stars.getDrawable()).getCreatedFromResId());
		assertEquals("4.5", text(mine, R.id.tv_startsNum));
		assertEquals("已回收1单", text(mine, R.id.tv_orderNum));
	}

	@Test
	public void qrCodeDialogShowsTheImage() throws Exception {
		MineActivity mine = mine();
		click(mine, R.id.iv_qrcode);
		ImageView image = ShadowDialog.getLatestDialog().findViewById(R.id.iv_result);
		// The image loads through ImageLoader off the main thread, so the test waits for a
		// drawable and then confirms /qr.png was fetched.
		waitFor("the QR image", () -> image.getDrawable() != null);
		assertTrue(requested("/qr.png"));
	}

	@Test
	public void noticeAndServiceRows() throws Exception {
		MineActivity mine = mine();
		click(mine, R.id.rl_notifiaction);
		assertEquals("暂时没有公告", toast());
		click(mine, R.id.rl_contect);
		Intent dial = shadowOf(mine).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The contact row opens the dialer with the number filled in; it does not place the call.
		assertEquals("tel:4000000000", dial.getDataString());
	}

	@Test
	public void logoutAsksThenClearsTheLoginAndGoesOffDuty() throws Exception {
		MineActivity mine = mine();
		SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("HasPswLogined", 0);
		click(mine, R.id.rl_exit);
		// The negative button cancels: the stored login stays, and the activity keeps running.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(mine.getMainLooper()).idle();
		assertTrue(sp.getBoolean("first", false));
		assertFalse(mine.isFinishing());

		click(mine, R.id.rl_exit);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(mine.getMainLooper()).idle();
		assertFalse(sp.getBoolean("first", true));
		// Logout sets first to false and ID to 1 instead of removing the ID entry.
		assertEquals(1, sp.getInt("ID", 0));
		Intent login = shadowOf(mine).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("13800000001", login.getStringExtra("telNum"));
		Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
		assertNotNull(stopped);
		assertEquals(MyService.class.getName(), stopped.getComponent().getClassName());
		assertTrue(mine.isFinishing());
		// Logout reports off duty once more, so the off-duty request appears twice: once when the
		// screen opened and once at logout.
		waitFor("IsWorking off", () -> server.requests().stream()
				.filter(r -> r.equals("/api/api/IsWorking?a=1001&B=1")).count() == 2);
	}
}
