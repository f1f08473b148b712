/*
 * Robolectric tests of the order screens. The order tab of MineActivity lists the employee's
 * orders, and a row click starts CurrentOrder for a result. Completing the order there finishes
 * that screen, and its result is fed back so the list and counters can be checked. The other tests
 * open HistoryOrder from the profile and check the text OrderState.getState gives each state code.
 * The expected rows, names and counts come from the data the server answers with.
 */
package com.example.changemoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.example.changemoney.activity.CurrentOrder;
import com.example.changemoney.activity.HistoryOrder;
import com.example.changemoney.activity.MineActivity;
import com.example.changemoney.fragment.OrderFragment;
import com.example.changemoney.utils.OrderState;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class OrderTest extends AppTestBase {

	/**
	 * Builds a fresh row view through the adapter, with no recycled view, and reads the text of
	 * child id, so a row can be checked without relying on views the ListView keeps.
	 */
	private static String row(ListView list, int position, int id) {
		return text(list.getAdapter().getView(position, null, list).findViewById(id));
	}

	@Test
	public void currentOrderIsCompletedAndLeavesTheList() throws Exception {
		MineActivity mine = mine();
		click(mine, R.id.rb_order);
		// Drains the main looper so the tab switch has taken effect before the fragment is looked
		// up by its tag.
		shadowOf(mine.getMainLooper()).idle();
		OrderFragment fragment = (OrderFragment) mine.getSupportFragmentManager().findFragmentByTag("order");
		ListView list = fragment.getView().findViewById(R.id.lv_order_list);
		// Rows can only be counted once an adapter is set, so the test waits for it.
		waitFor("the orders", () -> list.getAdapter() != null);
		// Two orders are expected, and row 1 is the one in state 待回收 (to collect), which the rest
		// of the test completes.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("2026/12/19 16:30:00", row(list, 1, R.id.tv_time));
		assertEquals("待回收", row(list, 1, R.id.tv_state));
		assertEquals("和平里5号楼", row(list, 1, R.id.tv_address));

		// The row click should start CurrentOrder for a result, and launch() builds that activity
		// from the same intent.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		IntentForResult started = shadowOf(mine).getNextStartedActivityForResult();
		CurrentOrder current = launch(CurrentOrder.class, started.intent);
		waitFor("the order", () -> text(current, R.id.tv_personName).length() > 0);
		assertEquals("2026/12/19 16:30:00", text(current, R.id.tv_time1));
		assertEquals("周女士", text(current, R.id.tv_personName));
		assertEquals("和平里5号楼", text(current, R.id.tv_addressInfo1));
		assertEquals("无备注", text(current, R.id.tv_info));
		// The call icon must open the dialer with the customer's number as a tel: URI, not place
		// the call.
		click(current, R.id.iv_call);
		Intent dial = shadowOf(current).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13700000004", dial.getDataString());

		click(current, R.id.bt_complete);
		waitFor("SuccessOrder", current::isFinishing);
		// Robolectric does not route the result on its own, so CurrentOrder's result code and
		// intent are handed to mine by receiveResult.
		shadowOf(mine).receiveResult(started.intent, shadowOf(current).getResultCode(), shadowOf(current).getResultIntent());
		// The completed order leaves the list, so the count goes from 2 to 1, and both tv_msg and
		// the fragment's count show 1.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("1", mine.tv_msg.getText().toString());
		assertEquals("1", text(fragment.getView().findViewById(R.id.tv_orderNum)));
		// The profile count is updated through the looper, so it is drained first; 已回收2单 reads
		// "collected 2 orders".
		shadowOf(mine.getMainLooper()).idle();
		assertEquals("已回收2单", text(mine, R.id.tv_orderNum));

		// Completing the same order again must be refused and the screen must stay open.
		CurrentOrder again = launch(CurrentOrder.class, started.intent);
		click(again, R.id.bt_complete);
		// Waits until SuccessOrder for order 2004 has been requested twice, once from each
		// CurrentOrder.
		waitFor("the refusal", () -> server.requests().stream().filter(r -> r.endsWith("SuccessOrder?a=2004")).count() == 2);
		// The sleep leaves time for the answer to be posted; without it idle() could run first,
		// and isFinishing would be checked before the refusal is handled.
		Thread.sleep(200);
		shadowOf(mine.getMainLooper()).idle();
		assertFalse(again.isFinishing());
	}

	@Test
	public void historyListsFinishedOrders() throws Exception {
		MineActivity mine = mine();
		click(mine, R.id.rl_history);
		HistoryOrder history = (HistoryOrder) follow();
		ListView list = history.findViewById(R.id.lv_historyorder);
		waitFor("the history", () -> list.getAdapter() != null);
		// Two finished orders are expected, completed (已完成) in row 0 and cancelled (预约取消) in row
		// 1, and the back view must finish the screen.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("已完成", row(list, 0, R.id.tv_state));
		assertEquals("预约取消", row(list, 1, R.id.tv_state));
		click(history, R.id.rl_historyback);
		assertTrue(history.isFinishing());
	}

	@Test
	public void orderStatesHaveTheirTexts() {
		// The two arrays pair up by index; for example -4 gives 拒绝接单 (refused), 6 gives 订单关闭
		// (closed), and 5, which has no text, gives the empty string.
		int[] states = { -1, 0, 1, 2, -2, -3, -4, 6, 5 };
		String[] texts = { "创建", "已预约", "待回收", "已完成", "订单取消", "预约取消", "拒绝接单", "订单关闭", "" };
		for (int i = 0; i < states.length; i++) {
			assertEquals(texts[i], OrderState.getState(states[i]));
		}
	}
}
