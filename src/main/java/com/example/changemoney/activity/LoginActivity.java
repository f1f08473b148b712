/*
 * Phone-number login with an SMS code. Sending a code starts a 60-second countdown on the send
 * label and requests the SMS. Logging in sends the number, the typed code and the push
 * registration ID, and the background thread reports to mHandler with 2 (open MineActivity), 3
 * (not a worker) or 4 (error dialog). Both requests go through doGet, which reads the shared field
 * url and writes the shared field result, so url must be set before each thread starts. A double
 * back press saves the typed number to preferences, and initData restores it once on the next
 * launch.
 */
package com.example.changemoney.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.example.changemoney.R;
import com.example.changemoney.base.BaseActivity;
import com.example.changemoney.bean.LoginBean;
import com.example.changemoney.bean.SendMessageBean;
import com.example.changemoney.dialog.TipDialog;
import com.example.changemoney.utils.CheckPhoneNum;
import com.example.changemoney.utils.JudgeIntenet;
import com.google.gson.Gson;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

public class LoginActivity extends BaseActivity implements OnClickListener {

	// 电话号码
	private EditText et_tel;

	// 验证码
	private EditText tv_check;

	// 发送验证码
	private TextView tv_send;

	// 登录
	private Button bt_login;

	String url;

	// 密码登录
	private TextView psw_login;

	String result = "";
	private int employeeID1;

	// 获得OKhttp对象
	OkHttpClient mOkHttpClient = new OkHttpClient();

	/**
	 * Posted by doGet after each successful response, before any login outcome message.
	 */
	final int MSG_WHAT = 1;

	private int id;

	private int num;

	private TimeCount time;

	private TipDialog tipdialog;

	private String check;

	private Intent intent1;

	private String tel;

	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_WHAT:
				// doGet sends this message empty, so getInt returns its default 0 and id stays 0
				// until message 2 sets it.
				id = msg.getData().getInt("employeeID1");
				break;

			case 2:
				id = msg.getData().getInt("employeeID1");
				intent1 = new Intent();
				intent1.setClass(LoginActivity.this, MineActivity.class);
				intent1.putExtra("employeeID1", id);
				intent1.putExtra("tel", tel);
				// MineActivity receives the employee ID, the number typed at login and
				// login=false.
				intent1.putExtra("login", false);

				System.out.println("employeeID1" + id);
				startActivity(intent1);
				finish();
				break;
			case 3:
				Toast.makeText(getApplicationContext(), "您还不是师傅",
						Toast.LENGTH_SHORT).show();
				break;
			case 4:
				tipdialog = new TipDialog(LoginActivity.this,
						R.style.TipDialog, 2);
				tipdialog.show();
				break;
			}
			super.handleMessage(msg);
		}
	};
	private SharedPreferences sp1;
	private String telNum;

	@Override
	protected void initLayout()  {
		setContentView(R.layout.activity_login);
		// 检查网络是否打开
		JudgeIntenet judgeIntenet = new JudgeIntenet(this);
		judgeIntenet.initIntener();

		// 60000 ms in total with a tick every 1000 ms, so the send label counts down about 60
		// times before it is enabled again.
		time = new TimeCount(60000, 1000);
	}

	@Override
	protected void initViews() {
		// 电话号码
		et_tel = (EditText) findViewById(R.id.tv_tel);

		// 验证码
		tv_check = (EditText) findViewById(R.id.tv_check);

		// 发送验证码
		tv_send = (TextView) findViewById(R.id.tv_send);

		// 登录
		bt_login = (Button) findViewById(R.id.bt_login);

		psw_login = (TextView) findViewById(R.id.psw_login);

		sp1 = getSharedPreferences("saveTel", MODE_PRIVATE);
	}

	@Override
	protected void initData() {

		// A number saved by the double back press takes priority and is cleared right after
		// reading, so it fills the field only once; otherwise the telNum extra is shown.
		if (!"".equals(sp1.getString("save", ""))) {
			String tel = sp1.getString("save", "");
			Editor edit = sp1.edit();
			edit.putString("save", "");

			edit.commit();

			System.out.println("sp1" + tel);

			et_tel.setText(tel);

		} else {
			// 显示传入的电话
			telNum = getIntent().getStringExtra("telNum");
			et_tel.setText(telNum);
		}

	}

	@Override
	protected void addListener() {

		tv_send.setOnClickListener(this);

		bt_login.setOnClickListener(this);

		// 切换登录界面
		psw_login.setOnClickListener(this);

	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_login:
			tel = et_tel.getText().toString();
			check = tv_check.getText().toString();
			// 得到极光推送的注册ID
			String token = JPushInterface.getRegistrationID(getApplicationContext());

			System.out.println("token" + token);

			// Checks run in order: an empty number shows dialog type 6, then an empty code shows
			// type 3; a request is made only when both are filled.
			if (tel.isEmpty()) {
				tipdialog = new TipDialog(LoginActivity.this,
						R.style.TipDialog, 6);
				tipdialog.show();
			} else if (check.isEmpty()) {
				tipdialog = new TipDialog(LoginActivity.this,
						R.style.TipDialog, 3);
				tipdialog.show();
			} else {

				// The server checks the code; C is fixed at 1 and D carries the push registration
				// ID.
				url = "http://api.changemoney.example/api/api/login?a=" + tel + "&B="
						+ check + "&C=1" + "&D=" + token;

				new Thread(new Runnable() {

					@Override
					public void run() {
						try {

							// 开始请求
							doGet();
							System.out.println(result);
							// 将json字符串转成GsonBean对象
							Gson loginInfo = new Gson();

							LoginBean loginbean = loginInfo.fromJson(result,
									LoginBean.class);
							loginbean.getCode();
							loginbean.getHint();
							employeeID1 = loginbean.getEmployeeID();
							// A non-zero code posts 4, a zero code with employee ID 0 posts 3, and
							// otherwise message 2 carries the ID to the handler.
							if (loginbean.getCode() != 0) {
								// 验证码由服务器核对
								mHandler.sendEmptyMessage(4);
							} else if (employeeID1 == 0) {
								Message msg = new Message();
								msg.what = 3;
								mHandler.sendMessage(msg);

								Toast.makeText(getApplicationContext(),
										"您还不是师傅", Toast.LENGTH_SHORT).show();
							} else {
								System.out.println("登录成功信息："
										+ loginbean.toString());
								Message msg = new Message();
								msg.what = 2;
								Bundle bundle = new Bundle();
								bundle.putInt("employeeID1", employeeID1);

								msg.setData(bundle);
								mHandler.sendMessage(msg);
								// The handler also calls finish on message 2, after starting
								// MineActivity.
								finish();

							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}).start();

			}

			break;

		case R.id.psw_login:
			// 切换登录方式
			String telNum = et_tel.getText().toString();
			// The typed text is handed to PswdLogin as tel and this screen closes.
			if (telNum != null) {
				Intent intent = new Intent(this, PswdLogin.class);
				intent.putExtra("tel", telNum);
				startActivity(intent);
				finish();
			} else {
				Intent intent = new Intent(this, PswdLogin.class);
				startActivity(intent);
				finish();

			}

			break;

		case R.id.tv_send:
			tel = et_tel.getText().toString();
			System.out.println("按钮按下");
			if (tel.isEmpty()) {
				tipdialog = new TipDialog(LoginActivity.this,
						R.style.TipDialog, 6);
				tipdialog.show();
			} else {
				// 判断是不是手机号格式
				boolean ismobile = CheckPhoneNum.isMobileNO(tel);
				// Only a number that passes CheckPhoneNum starts the countdown and the SMS
				// request; otherwise dialog type 1 is shown.
				if (ismobile) {
					// 如果符合条件让发送按钮以读秒的形势出现
					System.out.println("可以点击");
					// The timer starts before the request, so the label locks even if the request
					// later fails.
					time.start();

					url = "http://api.changemoney.example/api/api/SendSMS?a=" + tel;

					new Thread(new Runnable() {

						@Override
						public void run() {
							try {

								// 开始请求
								doGet();
								System.out.println(result);
								// 将json字符串转成GsonBean对象
								Gson gson = new Gson();
								// The parsed reply is only printed; nothing in the UI depends on
								// it.
								SendMessageBean sendMessage = gson.fromJson(
										result, SendMessageBean.class);
								sendMessage.getCode();
								sendMessage.getHint();

								System.out.println("sendmessge"
										+ sendMessage.toString());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					}).start();

				} else {
					tipdialog = new TipDialog(LoginActivity.this,
							R.style.TipDialog, 1);
					tipdialog.show();
				}
			}
			break;
		}

	}

	/**
	 * doGet 从网址获取数据然后转成String
	 */
	private void doGet() throws Exception {

		// 生成一个Request对象
		Request request = new Request.Builder().url(url).build();

		// 用okhttp的任务调度器来执行这个Request对象
		Response response = mOkHttpClient.newCall(request).execute();
		// 判断相应是否成功
		if (response.isSuccessful()) {
			System.out.println(response.code() + "成功了");

			// 得到字符串
			result = response.body().string();

			// Sent only on success; on failure result is left unchanged.
			mHandler.sendEmptyMessage(MSG_WHAT);
		} else {
			// Closing the unread body releases the connection.
			response.body().close();
			System.out.println("请求失败");
		}

	}

	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔

		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// After the countdown the label invites a resend and becomes clickable again.
			tv_send.setText("重新验证");
			tv_send.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			tv_send.setClickable(false);
			// Integer division shows whole seconds, e.g. 59400 ms left gives 59秒.
			tv_send.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	private long firstTime = 0;
	private int count=0;

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			long secondTime = System.currentTimeMillis();
			// firstTime starts at 0, so the first back press always shows the prompt; a second
			// press within 2000 ms, e.g. 1500 ms later, falls through to exit.
			if (secondTime - firstTime > 2000) {// 如果两次按键时间间隔大于2秒，则不退出
				Toast.makeText(this, "再按一次退出换钱", Toast.LENGTH_SHORT).show();
				firstTime = secondTime;// 更新firstTime
				return true;
			}

			// A non-empty number is saved under save in saveTel so initData can refill it on the
			// next start.
			if (!"".equals(et_tel.getText().toString())) {
				System.out.println("电话号码" + et_tel.getText().toString());
				Editor edit = sp1.edit();
				edit.putString("save", et_tel.getText().toString());

				edit.commit();
			}
			// 两次按键小于2秒时，退出应用
			System.exit(0);
		}
		return super.onKeyUp(keyCode, event);
	}

	private int mBackKeyPressedTimes = 0;
}
