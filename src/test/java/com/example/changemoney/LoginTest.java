/*
 * Drives the login flow end to end against ApiServer. HomeActivity routes by the stored login, the
 * SMS screen sends and checks a code, and the password screen logs in and records the login in the
 * HasPswLogined preferences. Both screens check their input locally before any request is sent.
 * Helpers wrap preferences, the tip dialog's text and the wait for an issued code; the code is
 * read from the server because nothing on screen shows it.
 */
package com.example.changemoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.text.InputType;
import android.view.KeyEvent;
import android.widget.EditText;

import com.example.changemoney.activity.LoginActivity;
import com.example.changemoney.activity.MineActivity;
import com.example.changemoney.activity.PswdLogin;
import com.example.changemoney.utils.CheckPhoneNum;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

	/**
	 * Phone number that the server answers as employee 1001, as the later assertions on id 1001
	 * show.
	 */
	private static final String WANG = "13800000001";

	/**
	 * Opens a named preferences file of the test application in private mode, the same store the
	 * app reads and writes.
	 */
	private static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	private static String tip() {
		// Input errors appear in tv_tipInfo of the latest dialog rather than as toasts, so this
		// reads that view's text.
		return text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_tipInfo));
	}

	/** Sends for a code and waits until the stand-in has issued it; only the SMS carries it. */
	private void sendCode(LoginActivity login, String tel) throws Exception {
		type(login, R.id.tv_tel, tel);
		click(login, R.id.tv_send);
		// Sending happens off the main thread, so the test polls until the server has issued a
		// code for this number.
		waitFor("the code", () -> server.smsCode(tel) != null);
	}

	@Test
	public void homeWithoutStoredLoginOpensLogin() {
		HomeActivity home = launch(HomeActivity.class, null);
		// With no stored login, HomeActivity starts LoginActivity and finishes itself.
		assertTrue(follow() instanceof LoginActivity);
		assertTrue(home.isFinishing());
	}

	@Test
	public void homeWithStoredLoginOpensMineForThatId() throws Exception {
		// first set to true with an ID marks a stored password login, and MineActivity then
		// requests GetMe for that id.
		prefs("HasPswLogined").edit().putBoolean("first", true).putInt("ID", 1002).commit();
		launch(HomeActivity.class, null);
		assertTrue(follow() instanceof MineActivity);
		waitFor("GetMe of 1002", () -> requested("/api/api/GetMe?a=1002"));
	}

	@Test
	public void smsLoginOpensMineForTheEmployee() throws Exception {
		LoginActivity login = launch(LoginActivity.class, null);
		sendCode(login, WANG);
		// Once a code is requested, the send button turns into a countdown whose text ends in 秒.
		assertTrue(text(login, R.id.tv_send).endsWith("秒"));
		type(login, R.id.tv_check, server.smsCode(WANG));
		click(login, R.id.bt_login);
		waitFor("MineActivity", () -> shadowOf(login).peekNextStartedActivity() != null);
		Intent mine = shadowOf(login).getNextStartedActivity();
		assertEquals(MineActivity.class.getName(), mine.getComponent().getClassName());
		// The SMS path hands the id and the phone number to MineActivity as the extras employeeID1
		// and tel.
		assertEquals(1001, mine.getIntExtra("employeeID1", 0));
		assertEquals(WANG, mine.getStringExtra("tel"));
	}

	@Test
	public void smsLoginOfNoEmployeeIsRefused() throws Exception {
		LoginActivity login = launch(LoginActivity.class, null);
		// A well-formed number that belongs to no employee still gets a code, but login ends in a
		// toast and no new screen.
		sendCode(login, "13600000000");
		type(login, R.id.tv_check, server.smsCode("13600000000"));
		click(login, R.id.bt_login);
		waitFor("the toast", () -> "您还不是师傅".equals(toast()));
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void loginScreensCheckTheirInput() throws Exception {
		LoginActivity login = launch(LoginActivity.class, null);
		// Each of these clicks is rejected at once, before any request: an empty number, a number
		// whose second digit is 2, and a missing code each show a tip.
		click(login, R.id.tv_send);
		assertEquals("请输入手机号码", tip());
		type(login, R.id.tv_tel, "12800000001");
		click(login, R.id.tv_send);
		assertEquals("手机号码不正确", tip());
		type(login, R.id.tv_tel, WANG);
		click(login, R.id.bt_login);
		assertEquals("请输入验证码", tip());
		sendCode(login, WANG);
		type(login, R.id.tv_check, "wrong");
		click(login, R.id.bt_login);
		// A wrong code is judged by the server, so this tip arrives later and is polled for.
		waitFor("the refusal", () -> "验证码不正确".equals(tip()));
		assertNull(shadowOf(login).getNextStartedActivity());

		PswdLogin pswd = launch(PswdLogin.class, null);
		click(pswd, R.id.bt_login);
		assertEquals("请输入手机号码", tip());
		// Ten digits fail the eleven-digit format, just as on the SMS screen.
		type(pswd, R.id.tv_tel, "1380000000");
		click(pswd, R.id.bt_login);
		assertEquals("手机号码不正确", tip());
		type(pswd, R.id.tv_tel, WANG);
		click(pswd, R.id.bt_login);
		assertEquals("密码不能为空", tip());
		// The server must have seen no request containing C=2, so none of the rejected inputs
		// above caused such a call.
		assertFalse(server.requests().stream().anyMatch(r -> r.contains("C=2")));
	}

	@Test
	public void passwordLoginFromLoginScreenStoresTheLogin() throws Exception {
		LoginActivity login = launch(LoginActivity.class, null);
		type(login, R.id.tv_tel, WANG);
		// The phone number typed on the SMS screen is carried over into PswdLogin's tv_tel.
		click(login, R.id.psw_login);
		Activity pswd = follow();
		assertEquals(WANG, text(pswd, R.id.tv_tel));
		type(pswd, R.id.tv_check, "123456");
		click(pswd, R.id.bt_login);
		waitFor("MineActivity", () -> shadowOf(pswd).peekNextStartedActivity() != null);
		assertTrue(follow() instanceof MineActivity);
		// A password login stores first, ID and tv_tel, which is the state
		// homeWithStoredLoginOpensMineForThatId starts from.
		SharedPreferences stored = prefs("HasPswLogined");
		assertTrue(stored.getBoolean("first", false));
		assertEquals(1001, stored.getInt("ID", 0));
		assertEquals(WANG, stored.getString("tv_tel", null));
	}

	@Test
	public void wrongPasswordFailsAndSwitchingBackKeepsThePhone() throws Exception {
		launch(LoginActivity.class, null);
		PswdLogin pswd = launch(PswdLogin.class, new Intent().putExtra("tel", WANG));
		// 654321 is refused with 认证失败. The screen stays open, and no activity is started.
		type(pswd, R.id.tv_check, "654321");
		click(pswd, R.id.bt_login);
		waitFor("the toast", () -> "认证失败".equals(toast()));
		assertNull(shadowOf(pswd).getNextStartedActivity());
		assertFalse(pswd.isFinishing());

		// psw_login on the password screen leads back to the SMS screen with the phone number
		// kept.
		click(pswd, R.id.psw_login);
		assertEquals(WANG, text(follow(), R.id.tv_tel));
	}

	@Test
	public void secretIconShowsAndHidesThePassword() {
		PswdLogin pswd = launch(PswdLogin.class, null);
		EditText password = pswd.findViewById(R.id.tv_check);
		click(pswd, R.id.iv_secret);
		// Input starts as hidden password. Each tap on iv_secret swaps between the
		// visible-password and password input types.
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
		click(pswd, R.id.iv_secret);
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
	}

	@Test
	public void loginScreensAskForTheNetworkOnlyWithoutOne() {
		launch(LoginActivity.class, null);
		launch(PswdLogin.class, null);
		// While the default network is connected, neither screen shows a toast. After it is
		// cleared, each launch shows one toast, two in total.
		assertEquals(0, ShadowToast.shownToastCount());
		ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		shadowOf(manager).setActiveNetworkInfo(null);
		launch(LoginActivity.class, null);
		assertEquals("网络未连接，请打开网络", toast());
		launch(PswdLogin.class, null);
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void backKeyAsksAgainAndTheKeptPhoneShowsNextTime() {
		LoginActivity login = launch(LoginActivity.class, null);
		// onKeyUp consumes the first back press and only warns with a toast, so the activity keeps
		// running.
		assertTrue(login.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		assertEquals("再按一次退出换钱", toast());
		assertFalse(login.isFinishing());

		// A number saved under save in saveTel fills tv_tel on the next launch and is then
		// overwritten with an empty string, so it shows only once.
		prefs("saveTel").edit().putString("save", WANG).commit();
		assertEquals(WANG, text(launch(LoginActivity.class, null), R.id.tv_tel));
		assertEquals("", prefs("saveTel").getString("save", null));
	}

	@Test
	public void mobileNumbersAreElevenDigitsFromThirteen() {
		// Numbers starting 138 and 199 pass. A second digit of 2, ten digits, twelve digits or a
		// trailing letter each fail.
		assertTrue(CheckPhoneNum.isMobileNO("13800000001"));
		assertTrue(CheckPhoneNum.isMobileNO("19912345678"));
		assertFalse(CheckPhoneNum.isMobileNO("12800000001"));
		assertFalse(CheckPhoneNum.isMobileNO("1380000000"));
		assertFalse(CheckPhoneNum.isMobileNO("138000000012"));
		assertFalse(CheckPhoneNum.isMobileNO("1380000000a"));
	}
}
