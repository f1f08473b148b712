/*
 * Lists a worker's past orders. initData reads the employee ID extra, requests the order list on a
 * background thread and posts MSG_WHAT to mHandler. The handler parses the reply held in the field
 * result and binds it to the ListView through OrderListAdapter, while the back layout just
 * finishes the activity.
 */
package com.example.changemoney.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.example.changemoney.R;
import com.example.changemoney.adapter.OrderListAdapter;
import com.example.changemoney.base.BaseActivity;
import com.example.changemoney.bean.OrderDetailsBean;
import com.example.changemoney.bean.OrderListBean;
import com.example.changemoney.utils.HttpUtils;
import com.google.gson.Gson;

import java.util.List;

public class HistoryOrder extends BaseActivity {

	private RelativeLayout rl_historyback;
	private ListView lv_historyorder;
	private ImageView iv_historyback;

	private List<OrderDetailsBean> orderlist;
	private OrderListAdapter adapter;

	private String result;

	private static final int MSG_WHAT = 1;

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_historyorder);
	}

	@Override
	protected void initViews() {
		rl_historyback = (RelativeLayout) findViewById(R.id.rl_historyback);
		lv_historyorder = (ListView) findViewById(R.id.lv_historyorder);
	}

	@Override
	protected void initData() {
		super.initData();
		// 得到员工id
		int id = getIntent().getIntExtra("employeeID1", 10);
		System.out.println("历史记录中师傅订单" + id);
		// The query carries the employee ID as a and the constant 2 as B.
		String url = "http://api.changemoney.example/api/api/OrderList?a=" + id + "&B=2";
		final HttpUtils httpUtils = new HttpUtils(url);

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
					mHandler.sendMessage(msg);
				} catch (Exception e) {
					// On any request failure the exception is only printed and no message is
					// posted, so the list stays empty.
					e.printStackTrace();
				}
			}

		}).start();

	}

	@Override
	protected void addListener() {

		rl_historyback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});
	}

	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_WHAT:
				Gson gson = new Gson();
				// The adapter gets the list exactly as getZz returns it, replacing any adapter set
				// before on the ListView.
				OrderListBean orderListBean = gson.fromJson(result, OrderListBean.class);
				orderlist = orderListBean.getZz();
				adapter = new OrderListAdapter(HistoryOrder.this, orderlist);
				lv_historyorder.setAdapter(adapter);

				break;
			}
			super.handleMessage(msg);
		}
	};

}
