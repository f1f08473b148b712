/*
 * Robolectric tests of an order pushed to the employee. A JPush "notification opened" broadcast
 * with an order in its extra must start an activity flagged push, which then shows two
 * RecievePushOrder dialogs. Each test then accepts an order, refuses one through RejectDialog with
 * a single reason, or backs out of the refusal, and checks the requests that reach the server.
 * Every test calls openPush first, because it logs the user in and waits until both dialogs have
 * their details.
 */
package com.example.changemoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.example.changemoney.activity.MineActivity;
import com.example.changemoney.dialog.RecievePushOrder;
import com.example.changemoney.dialog.RejectDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class PushTest extends AppTestBase {

	/**
	 * Keeps only the dialogs of the given type that are still showing, so dismissed ones in
	 * Robolectric's record are not counted. The list follows the order in which the dialogs were
	 * shown, which is why index 0 and index 1 mean the same dialogs in every test.
	 */
	private static List<Dialog> shown(Class<?> type) {
		List<Dialog> dialogs = new ArrayList<>();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (type.isInstance(dialog) && dialog.isShowing()) {
				dialogs.add(dialog);
			}
		}
		return dialogs;
	}

	/** The push service's part: the user opens the notification of an order. */
	private MineActivity openPush() throws InterruptedException {
		// Stores the logged-in flag and employee 1001 before the broadcast, so the flow starts as
		// a logged-in employee.
		RuntimeEnvironment.getApplication().getSharedPreferences("HasPswLogined", 0).edit()
				.putBoolean("first", true).putInt("ID", 1001).commit();
		// The JSON in EXTRA_EXTRA names order 2001 with status 0.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"orderid\":2001,\"status\":0}"));
		// The broadcast is only delivered once the looper is drained; the receiver must then have
		// started an activity whose intent has push=true.
		shadowOf(RuntimeEnvironment.getApplication().getMainLooper()).idle();
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		assertTrue(opened.getBooleanExtra("push", false));
		MineActivity mine = (MineActivity) follow();
		// A dialog can be open before its fields are filled, so a non-empty date in each dialog
		// shows that the details have arrived.
		waitFor("both order dialogs", () -> mine.tv_msg.getText().length() > 0 && shown(RecievePushOrder.class).size() == 2
				&& shown(RecievePushOrder.class).stream().allMatch(d -> text(d.findViewById(R.id.tv_date)).length() > 0));
		return mine;
	}

	@Test
	public void pushedOrderIsShownAndAccepted() throws Exception {
		MineActivity mine = openPush();
		assertEquals("您已出摊,接单中", text(mine, R.id.tv_chutanstate));
		// Dialog 0 is a booked order with a fixed time, address and description. Dialog 1 has no
		// set time and shows 立即上门 (come at once).
		Dialog future = shown(RecievePushOrder.class).get(0);
		assertEquals("2099/01/01 09:30:00", text(future.findViewById(R.id.tv_date)));
		assertEquals("幸福路1号3单元", text(future.findViewById(R.id.tv_recieveLocation)));
		assertEquals("旧报纸两捆", text(future.findViewById(R.id.tv_decribeLocation)));
		assertEquals("立即上门", text(shown(RecievePushOrder.class).get(1).findViewById(R.id.tv_date)));

		// Accepting closes the dialog and sets tv_msg to 3. For order 2001, both a GetOrderStatus
		// request and an OrderFun request with b=1 and C=0 must reach the server.
		future.findViewById(R.id.bt_recieve).performClick();
		assertFalse(future.isShowing());
		assertEquals("3", mine.tv_msg.getText().toString());
		waitFor("accept", () -> requested("/api/api/GetOrderStatus?a=2001")
				&& requested("/api/api/OrderFun?a=2001&b=1&C=0"));
	}

	@Test
	public void pushedOrderIsRefusedWithOneReason() throws Exception {
		openPush();
		// The refusal request later names order 2002, so dialog 1 holds that order.
		Dialog order = shown(RecievePushOrder.class).get(1);
		order.findViewById(R.id.iv_rejectbutton).performClick();
		assertFalse(order.isShowing());
		Dialog reject = shown(RejectDialog.class).get(0);
		ListView reasons = reject.findViewById(R.id.lv_rejectReason);
		waitFor("the reasons", () -> reasons.getAdapter() != null);
		assertEquals(3, reasons.getAdapter().getCount());
		// Ticks reason 0 and then reason 1. Each getView call builds a new row, so the loop below
		// reads the adapter's state, not a view it kept.
		for (int position : new int[] { 0, 1 }) {
			CheckBox box = reasons.getAdapter().getView(position, null, reasons).findViewById(R.id.bt_check);
			box.performClick();
		}
		for (int position = 0; position < 3; position++) {
			CheckBox box = reasons.getAdapter().getView(position, null, reasons).findViewById(R.id.bt_check);
			// Only reason 1 may stay ticked, which shows the list allows a single choice.
			assertEquals("reason " + position, position == 1, box.isChecked());
		}
		reject.findViewById(R.id.bt_commit).performClick();
		assertFalse(reject.isShowing());
		// The refusal sends OrderFun with b=0, the chosen reason's id in C (2) and its text in d
		// (时间冲突, "time clash").
		waitFor("the refusal", () -> requested("/api/api/OrderFun?a=2002&b=0&C=2&d=时间冲突"));
	}

	@Test
	public void backFromRefusalShowsTheOrderAgain() throws Exception {
		openPush();
		shown(RecievePushOrder.class).get(1).findViewById(R.id.iv_rejectbutton).performClick();
		Dialog reject = shown(RejectDialog.class).get(0);
		reject.findViewById(R.id.bt_back).performClick();
		assertFalse(reject.isShowing());
		waitFor("the order again", () -> shown(RecievePushOrder.class).size() == 2);
		// OrderItem for 2002 is expected twice: once when the dialog is first shown and once when
		// it comes back.
		assertTrue(server.requests().stream().filter(r -> r.equals("/api/api/OrderItem?a=2002")).count() == 2);
	}
}
