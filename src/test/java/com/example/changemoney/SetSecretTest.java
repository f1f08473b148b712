/*
 * Robolectric tests of the password-change screen opened from the profile. It checks both password
 * fields and the phone number before it asks the server for an SMS code, and then sends the new
 * password with that code. The main test first submits without a code, then with the code the
 * server recorded, and then logs in through PswdLogin with the new password. The other tests cover
 * input that must not lead to any SendSMS request, and RegisterLoginInfo.CheckPassword on its own.
 */
package com.example.changemoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.widget.EditText;

import com.example.changemoney.activity.MineActivity;
import com.example.changemoney.activity.PswdLogin;
import com.example.changemoney.activity.SetSecretActivity;
import com.example.changemoney.utils.RegisterLoginInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class SetSecretTest extends AppTestBase {

	/**
	 * Fills in the password, the repeat and the phone number, then taps the send-code view, where
	 * the input checks run.
	 */
	private static void fill(SetSecretActivity set, String password, String again, String tel) {
		type(set, R.id.et_password, password);
		type(set, R.id.et_againpassword, again);
		type(set, R.id.et_TelNum, tel);
		click(set, R.id.tv_send);
	}

	@Test
	public void newPasswordIsKeptAndLogsIn() throws Exception {
		click(mine(), R.id.rl_setsecret);
		SetSecretActivity set = (SetSecretActivity) follow();
		fill(set, "abc789", "abc789", "13800000001");
		// Waits for a SendSMS request with the phone number in a and employee 1001 in B, and for a
		// click listener on the submit button, so the click that follows is not lost.
		waitFor("SendSMS", () -> requested("/api/api/SendSMS?a=13800000001&B=1001")
				&& shadowOf((android.view.View) set.findViewById(R.id.btn_button)).getOnClickListener() != null);
		// No code has been typed yet, so the answer is 验证码不正确 (wrong code) and the screen stays
		// open.
		click(set, R.id.btn_button);
		waitFor("the refusal", () -> "验证码不正确".equals(toast()));
		assertFalse(set.isFinishing());
		type(set, R.id.et_password, "xyz789");
		type(set, R.id.et_againpassword, "xyz789");
		// Uses the code the server recorded for this number.
		type(set, R.id.et_confirmCode, server.smsCode("13800000001"));
		click(set, R.id.btn_button);
		waitFor("the toast", () -> "成功".equals(toast()));
		assertTrue(set.isFinishing());
		// A success also stores the logged-in flag and employee 1001 under HasPswLogined.
		SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("HasPswLogined", 0);
		assertTrue(sp.getBoolean("first", false));
		assertEquals(1001, sp.getInt("ID", 0));

		// Logging in with xyz789 must start MineActivity, which shows the new password took
		// effect.
		PswdLogin pswd = launch(PswdLogin.class, null);
		type(pswd, R.id.tv_tel, "13800000001");
		type(pswd, R.id.tv_check, "xyz789");
		click(pswd, R.id.bt_login);
		waitFor("MineActivity", () -> shadowOf(pswd).peekNextStartedActivity() != null);
		assertEquals(MineActivity.class.getName(), shadowOf(pswd).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void badInputSendsNothing() {
		SetSecretActivity set = launch(SetSecretActivity.class, null);
		// A mismatch and an empty password are reported by toast. A missing phone number, or one
		// of 10 digits such as 1380000000, is reported in a dialog. None of these cases may send
		// SendSMS.
		fill(set, "abc789", "abc780", "13800000001");
		assertEquals("两次输入密码不相同", toast());
		fill(set, "", "", "13800000001");
		assertEquals("输入密码不能为空！！", toast());
		fill(set, "abc789", "abc789", "");
		assertEquals("请输入手机号码", text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_tipInfo)));
		fill(set, "abc789", "abc789", "1380000000");
		assertEquals("手机号码不正确", text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_tipInfo)));
		assertFalse(server.requests().stream().anyMatch(r -> r.contains("SendSMS")));
	}

	@Test
	public void registerLoginInfoChecksThePasswordPair() {
		SetSecretActivity set = launch(SetSecretActivity.class, null);
		EditText first = set.findViewById(R.id.et_password);
		EditText again = set.findViewById(R.id.et_againpassword);
		// Both fields start empty, so the check fails with the empty-password toast. A mismatch
		// fails with its own toast, and only an equal, non-empty pair passes.
		assertFalse(RegisterLoginInfo.CheckPassword(first, again));
		assertEquals("输入密码不能为空！！", toast());
		first.setText("abc789");
		again.setText("abc780");
		assertFalse(RegisterLoginInfo.CheckPassword(first, again));
		assertEquals("两次输入密码不相同", toast());
		again.setText("abc789");
		assertTrue(RegisterLoginInfo.CheckPassword(first, again));
	}
}
