/*
 * Shows one order's details and lets the worker mark that order complete. The order ID and list
 * position arrive as intent extras in initLayout. initData then fetches the order on a background
 * thread and posts MSG_WHAT to mHandler, which parses the JSON and fills the views and the call
 * button. The complete button sends a second request that posts MSG, and on a zero code the
 * handler returns the ID and position through setResult and closes the screen. The threads pass
 * their replies through the fields result and result2, which only the handler reads.
 */
package com.example.changemoney.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.changemoney.R;
import com.example.changemoney.base.BaseActivity;
import com.example.changemoney.bean.CodeHint;
import com.example.changemoney.bean.CurrentOrderBean;
import com.example.changemoney.utils.HttpUtils;
import com.google.gson.Gson;

public class CurrentOrder extends BaseActivity implements OnClickListener {

	private TextView tv_time1;
	private TextView tv_personName;
	private TextView tv_addressInfo1;
	private TextView tv_descibeInfo;

	private ImageView iv_call;
	public Button bt_complete;
	private Gson gson1;
	private CodeHint codeHint;

	private RelativeLayout rl_currentOrder;

	private String orderTime;
	private String userName;
	private String userTel;
	private String userAddress;
	private String userDescribe;

	private String result;

	private String result2;// 处理数据的

	private int clickID;

	private int position1;

	private static final int MSG = 1;
	private static final int MSG_WHAT = 3;

	// 当前订单回调1
	public static final int RESULT_CODE = 1;

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_currentorder);

		Intent intent = getIntent();
		// 取出点击的订单号
		clickID = intent.getIntExtra("clickId", 10);
		position1 = intent.getIntExtra("position", 10);

	}

	@Override
	protected void initViews() {
		// 订单时间
		tv_time1 = (TextView) findViewById(R.id.tv_time1);
		// 订单人
		tv_personName = (TextView) findViewById(R.id.tv_personName);
		// 地址信息
		tv_addressInfo1 = (TextView) findViewById(R.id.tv_addressInfo1);
		// 描述信息
		tv_descibeInfo = (TextView) findViewById(R.id.tv_info);
		// 拨打电话按钮
		iv_call = (ImageView) findViewById(R.id.iv_call);

		// 操作完成按钮
		bt_complete = (Button) findViewById(R.id.bt_complete);

		// 返回按钮
		rl_currentOrder = (RelativeLayout) findViewById(R.id.rl_currentOrder);
	}

	@Override
	protected void initData() {
		// clickID must already hold the extra read in initLayout, since it becomes the a parameter
		// of the request.
		String url = "http://api.changemoney.example/api/api/OrderItem?a=" + clickID;
		final HttpUtils httpUtils = new HttpUtils(url);
		// The request blocks, so it runs off the main thread; any exception is only printed, no
		// message is posted and the views stay empty.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// 执行请求
					httpUtils.doGet();
					result = httpUtils.startRequest();
					// 请求完成就让请求完成结果传递到主线程
					Message msg = new Message();
					msg.what = MSG_WHAT;

					Bundle bundle = new Bundle();
					// 把得到的结果封装到result字符串里面
					bundle.putString("result", result);
					msg.setData(bundle);
					// mHandler was created on the main thread along with the activity, so
					// handleMessage runs there and may touch views.
					mHandler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}).start();

	}

	@Override
	protected void addListener() {
		// 操作完成按钮
		bt_complete.setOnClickListener(this);
		// 返回主界面
		rl_currentOrder.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.rl_currentOrder:
			finish();
			break;

		case R.id.bt_complete:
			String url = "http://api.changemoney.example/api/api/SuccessOrder?a="
					+ clickID;

			final HttpUtils httpUtils = new HttpUtils(url);

			new Thread(new Runnable() {
				@Override
				public void run() {

					try {
						// 执行请求
						httpUtils.doGet();
						result2 = httpUtils.startRequest();
						// 请求完成就让请求完成结果传递到主线程
						Message msg = new Message();
						// Tagged MSG (1) so the handler takes the completion branch instead of the
						// details branch tagged 3.
						msg.what = MSG;

						Bundle bundle1 = new Bundle();
						// 把得到的结果封装到result字符串里面
						bundle1.putString("result2", result2);
						msg.setData(bundle1);
						mHandler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}).start();
			break;
		}

	}

	Handler mHandler = new Handler() {
		private CurrentOrderBean currentOrderBean;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_WHAT:
				Gson gson = new Gson();
				Log.i("mhysa", result);
				// Parses the field result rather than the bundle copy; getters A to E feed time,
				// name, phone, address and description in that order.
				currentOrderBean = gson.fromJson(result, CurrentOrderBean.class);
				orderTime = currentOrderBean.getA();
				userName = currentOrderBean.getB();
				userTel = currentOrderBean.getC();
				userAddress = currentOrderBean.getD();
				userDescribe = currentOrderBean.getE();

				tv_time1.setText(orderTime);
				tv_personName.setText(userName);
				tv_addressInfo1.setText(userAddress);
				if ("".equals(userDescribe)) {
					tv_descibeInfo.setText("无备注");
				} else {
					tv_descibeInfo.setText(userDescribe);
				}

				// The dial listener is attached only once data has loaded; ACTION_DIAL opens the
				// dialer with the number filled in rather than placing the call.
				iv_call.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						Uri telUri = Uri.parse("tel:" + userTel);
						Intent intentDel = new Intent(Intent.ACTION_DIAL,
								telUri);
						startActivity(intentDel);
					}
				});
				break;
			case MSG:
				gson1 = new Gson();
				codeHint = gson1.fromJson(result2, CodeHint.class);
				int code = codeHint.getCode();
				codeHint.getHint();
				// Any non-zero code leaves the screen open with no message.
				if (code == 0) {
					Toast.makeText(CurrentOrder.this, "成功", Toast.LENGTH_SHORT)
							.show();
					bt_complete.setText("已完成");

					Intent intent = new Intent();
					// 返回值
					intent.putExtra("back", clickID);
					intent.putExtra("position1", position1);
					// The caller receives RESULT_CODE 1 with back holding the order ID and
					// position1 the position extra, e.g. back=42 and position1=3 when opened with
					// those extras.
					setResult(RESULT_CODE, intent);

					finish();
				}

				break;
			}
			super.handleMessage(msg);
		}
	};

}
