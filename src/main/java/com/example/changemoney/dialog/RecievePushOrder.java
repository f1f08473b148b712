/*
 * Shows an incoming order in a dialog and lets the user accept or reject it. onCreate binds the
 * views, then InitData fetches the order on a worker thread and hands the JSON to mHandler, which
 * fills in the time, address and note. Rejecting closes this dialog and opens RejectDialog for the
 * same id. Accepting starts two worker threads, tells the listener to refresh with 1 and dismisses
 * at once. One thread reads the order status. The other calls the accept endpoint and works
 * through a pending-order list.
 */
package com.example.changemoney.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.changemoney.R;
import com.example.changemoney.bean.AlertBean;
import com.example.changemoney.bean.OrderDetailsBean;
import com.example.changemoney.bean.OrderListBean;
import com.example.changemoney.bean.OrderStatusBean;
import com.example.changemoney.utils.HttpUtils;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RecievePushOrder extends Dialog implements View.OnClickListener {

	private ImageView iv_rejectbutton;
	private Button bt_recieve;
	private TextView tv_date;
	private TextView tv_recieveLocation;
	private TextView tv_decribeLocation;
	private String result1;
	private Context context;
	private int theme;// style的id
	private List<OrderDetailsBean> orderlist;
	private int id;// 推送消息的id
	/**
	 * Set only by the constructors that take it; accepting calls refreshPriorityUI(1) on it when
	 * present.
	 */
	private PriorityListener listener;
	/**
	 * MSG carries the order JSON under "result1", MSG_WHAT opens a new dialog and MSG_WHAT2
	 * carries the status JSON under "result3".
	 */
	private static final int MSG = 1;
	private static final int MSG_WHAT = 2;

	private static final int MSG_WHAT2 = 3;

	public RecievePushOrder(Context context, int theme) {
		super(context, theme);
		this.context = context;
		this.theme = theme;
	}

	public RecievePushOrder(Context context, int theme,
			PriorityListener listener) {
		this(context, theme);
		this.listener = listener;
	}

	public RecievePushOrder(Context context, int theme, int id) {
		this(context, theme);
		this.id = id;

	}

	public RecievePushOrder(Context context, int theme, int id,
			PriorityListener listener) {
		this(context, theme);
		this.id = id;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_recievelist);

		tv_date = (TextView) findViewById(R.id.tv_date);
		iv_rejectbutton = (ImageView) findViewById(R.id.iv_rejectbutton);
		tv_recieveLocation = (TextView) findViewById(R.id.tv_recieveLocation);
		tv_decribeLocation = (TextView) findViewById(R.id.tv_decribeLocation);
		bt_recieve = (Button) findViewById(R.id.bt_recieve);

		// Views must be looked up before InitData, since the handler's reply writes into them.
		InitData();
		addListener();
	}

	public void InitData() {
		Log.i("mhysa", String.valueOf(id));
		// id is sent as query parameter a; it stays 0 when a constructor without id was used.
		String url = "http://api.changemoney.example/api/api/OrderItem?a=" + id;
		final HttpUtils httpUtils = new HttpUtils(url);
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					httpUtils.doGet();
					// Each HttpUtils here gets doGet before startRequest, and the returned string
					// is treated as the JSON reply.
					result1 = httpUtils.startRequest();
					Message msg = new Message();
					msg.what = MSG;
					Bundle bundle = new Bundle();
					bundle.putString("result1", result1);
					msg.setData(bundle);
					// Posting to mHandler moves the parsing and view updates off the worker
					// thread.
					mHandler.sendMessage(msg);
					System.out.println("我得信息" + result1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG:
				String result2 = msg.getData().getString("result1");
				Gson gson = new Gson();
				// In AlertBean, A is the scheduled time, D the address and E the note shown below.
				AlertBean currentOrder = gson.fromJson(result2, AlertBean.class);
				String time = currentOrder.getA();
				Date date = new Date();
				// The time string must match yyyy/MM/dd HH:mm:ss; sdf1 only formats the current
				// time for the log.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
				SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String currentDate = sdf1.format(date);
				Log.i("mhysa", time);
				Log.i("mhysa", currentDate);
				try {
					Date userDate = sdf.parse(time);
					// A scheduled time already earlier than now shows the fixed immediate-visit
					// text; a later one shows the raw string. A time not matching the pattern
					// leaves tv_date as laid out.
					if(date.getTime()>userDate.getTime()){
						tv_date.setText("立即上门");
					}else {
						tv_date.setText(time);
					}
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
				
				
				currentOrder.getB();
				currentOrder.getC();
				String address = currentOrder.getD();
				String beiZhu = currentOrder.getE();
				tv_recieveLocation.setText(address);
				tv_decribeLocation.setText(beiZhu);

				break;
			case MSG_WHAT:
				// Opens another dialog of this class for the same id with the TipDialog style, not
				// cancelable.
				RecievePushOrder recievePushOrder = new RecievePushOrder(
						context, R.style.TipDialog, id);
				recievePushOrder.setCancelable(false);
				recievePushOrder.show();
				break;

			case MSG_WHAT2:
				String result3 = msg.getData().getString("result3");
				Gson gson1 = new Gson();
				OrderStatusBean orderStatus = gson1.fromJson(result3,
						OrderStatusBean.class);
				orderStatus.getCode();
				int orderState = orderStatus.getA();

				// A status of -2 closes this dialog; any other value leaves it as is.
				if (orderState == -2) {
					dismiss();
				}

				break;
			}
		}
	};

	public void addListener() {

		iv_rejectbutton.setOnClickListener(this);
		bt_recieve.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_rejectbutton:
			// Dismisses first, then shows RejectDialog with the same id; its back button reopens
			// this class, so the two dialogs alternate.
			dismiss();
			RejectDialog rejectDialog = new RejectDialog(getContext(),
					R.style.TipDialog, id);
			rejectDialog.setCancelable(false);
			rejectDialog.show();
			break;

		case R.id.bt_recieve:// 接受订单
			// url sends acceptance (b=1, C=0), url1 asks for the pending-order list (B=0),
			// orderState asks for this order's status.
			final String url = "http://api.changemoney.example/api/api/OrderFun?a=" + id
					+ "&b=1&C=0";
			final String url1 = "http://api.changemoney.example/api/api/OrderList?a=" + id
					+ "&B=0";
			String orderState = "http://api.changemoney.example/api/api/GetOrderStatus?a="
					+ id;
			final HttpUtils httpUtils1 = new HttpUtils(orderState);
			// Status check: its reply reaches mHandler as MSG_WHAT2.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {

						httpUtils1.doGet();

						String result3 = httpUtils1.startRequest();
						Message msg = new Message();
						msg.what = MSG_WHAT2;
						Bundle bundle = new Bundle();
						bundle.putString("result3", result3);
						msg.setData(bundle);
						mHandler.sendMessage(msg);
						System.out.println("我得信息" + result3);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();

			// Handles the accept call and the pending-order list; inside run, httpUtils1 is this
			// thread's own accept request.
			new Thread(new Runnable() {
				private String result;

				@Override
				public void run() {
					try {
						// 接受订单
						final HttpUtils httpUtils1 = new HttpUtils(url);
						httpUtils1.doGet();
						String result2 = httpUtils1.startRequest();
						System.out.println("url1" + url);
						System.out.println("是否成功" + result2);

						// 待接订单列表
						final HttpUtils Httputils2 = new HttpUtils(url1);
						System.out.println("orderlsit.size" + orderlist.size());
						// With an empty list, it fetches the pending orders from url1, replaces
						// orderlist with their Zz list, repeats the accept call and drops the
						// first entry. Otherwise it repeats the accept call, posts MSG_WHAT so a
						// new dialog opens, and drops the first entry.
						if (orderlist.size() <= 0) {
							Httputils2.doGet();
							result = Httputils2.startRequest();
							System.out.println("有待接订单" + result);
							Gson gson = new Gson();
							OrderListBean orderListBean = gson.fromJson(result,
									OrderListBean.class);
							if (orderListBean != null) {

								orderlist = orderListBean.getZz();
								orderlist.get(0).getE();
								httpUtils1.doGet();
								result1 = httpUtils1.startRequest();
								orderlist.remove(0);
							}
						} else {
							orderlist.get(0).getE();
							httpUtils1.doGet();
							String result = httpUtils1.startRequest();

							Message msg = new Message();
							msg.what = MSG_WHAT;
							Bundle bundle = new Bundle();
							bundle.putString("result", result);
							msg.setData(bundle);
							mHandler.sendMessage(msg);
							System.out.println("我得信息" + result1);
							orderlist.remove(0);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
			// 通知监听者刷新界面
			if (listener != null) {
				listener.refreshPriorityUI(1);
			}
			// Runs at once on the UI thread without waiting for either worker; their replies still
			// arrive at mHandler.
			dismiss();
			break;

		default:
			break;
		}

	}

	public interface PriorityListener {
		public void refreshPriorityUI(int param);
	}
}
