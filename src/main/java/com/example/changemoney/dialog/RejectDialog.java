/*
 * Lets the user pick a refusal reason for an order and submit it. onCreate binds the list and
 * buttons, and InitData fetches the reason list on a worker thread. mHandler parses the list, and
 * setInit attaches a RefuseAdapter to it. Ticking a reason's checkbox makes the adapter call back
 * with its position, which installs a commit handler that sends the rejection for that position
 * and closes the dialog. The back button instead closes the dialog and reopens RecievePushOrder
 * for the same id. Commit does nothing until a checkbox has been clicked.
 */
package com.example.changemoney.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.example.changemoney.R;
import com.example.changemoney.adapter.RefuseAdapter;
import com.example.changemoney.application.MyAppliction;
import com.example.changemoney.bean.RefuseBean;
import com.example.changemoney.bean.RefuseItemBean;
import com.example.changemoney.utils.HttpUtils;
import com.google.gson.Gson;

import java.util.List;

/**
 * @function 拒单时选择拒单原因
 * 
 */
public class RejectDialog extends Dialog implements AdapterView.OnItemClickListener,View.OnClickListener {

	private Button bt_back;
	private Button bt_commit;

	private Context context;
	//拒单原因的列表
	private ListView lv_rejectReason;
	private RefuseAdapter adapter;
	private TextView tv_rejectreason;
	private List<RefuseItemBean> orderlist;
	/**
	 * Order id sent as parameter a of the rejection request and passed back to RecievePushOrder.
	 */
	private int id;// 推送消息的id
	private int pressedID;
	private String result;
	private int theme;// style的id
	private final int MSG_WHAT=1;
	private String refuseReason;
	/**
	 * Position last reported by the adapter's checkbox callback.
	 */
	private int mPositon;
	public RejectDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		this.theme = theme;
	}

	public RejectDialog(Context context, int theme, int id) {
		this(context, theme);
		this.id = id;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_reject);
		lv_rejectReason = (ListView) findViewById(R.id.lv_rejectReason);
		bt_back = (Button) findViewById(R.id.bt_back);
		bt_commit = (Button) findViewById(R.id.bt_commit);
		
		// Selection is decided by the adapter's own map; commit uses the callback position, not
		// the ListView's checked item.
		lv_rejectReason.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		
		InitData();
		addListener();
	}

	public void InitData() {
		String url = "http://api.changemoney.example/api/api/CancelReasonList";
		final HttpUtils httpUtils = new HttpUtils(url);
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					httpUtils.doGet();
					// Stored in the field, which mHandler reads; the worker writes it before
					// sending the message.
					result = httpUtils.startRequest();
					Message msg = new Message();
					msg.what = MSG_WHAT;
					Bundle bundle = new Bundle();
					bundle.putString("result", result);
					msg.setData(bundle);
					mHandler.sendMessage(msg);
					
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
			case MSG_WHAT:
				Gson gson = new Gson();
				// Parses the field result rather than the bundle copy.
				final RefuseBean orderListBean = gson.fromJson(result,
						RefuseBean.class);
				// Zz holds the reasons: A is the reason id, B its text.
				orderlist = orderListBean.getZz();
				setInit(orderlist);
				break;
			}
			super.handleMessage(msg);
		}
	};

	public void setInit(final List<RefuseItemBean> orderlist) {
		// The adapter inflates rows with the application context.
		adapter = new RefuseAdapter(MyAppliction.getContext(), orderlist);
		lv_rejectReason.setAdapter(adapter);

		// 点击CheckBox的监听
		adapter.setOnCheckBoxCheckedLsitener(new RefuseAdapter.OnCheckBoxCheckedLsitener() {

			@SuppressWarnings("deprecation")
			@Override
			public void getChecked(final int position) {
				mPositon = position;
				// Each callback replaces the commit listener, so the last clicked checkbox's
				// position is sent, even if that click unchecked it.
				bt_commit.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						lv_rejectReason.getCheckedItemPosition();
						int refuseReasonId=orderlist.get(position).getA();
						refuseReason=orderlist.get(position).getB();
						// b=0 marks rejection, C carries the reason id, and d carries the reason
						// text, encoded for the query.
						String url="http://api.changemoney.example/api/api/OrderFun?a="+id+"&b="+0+"&C="+refuseReasonId+"&d="+Uri.encode(refuseReason);
						Log.i("mhysa", url);
						final HttpUtils httpUtils = new HttpUtils(url);
						// Sends the rejection without reading the reply; an exception only prints
						// its stack trace.
						new Thread(new Runnable() {

							@Override
							public void run() {
								try {
									httpUtils.doGet();
									
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}).start();
						// Closes right away without waiting for the request thread.
						dismiss();
					}
				});
				
			}
		});

	}	
	// 点击ListView的监听
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		

	} 
	
	

	/**
	 * Only the back button is wired here; commit gets its listener from the adapter callback in
	 * setInit.
	 */
	public void addListener() {
		bt_back.setOnClickListener(this);		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			// Reopens the order dialog for the same id, without a PriorityListener.
			dismiss();
			RecievePushOrder recievePushOrder = new RecievePushOrder(
					getContext(), R.style.TipDialog, id);
			recievePushOrder.setCancelable(false);
			recievePushOrder.show();
			
			break;

		default:
			break;
		}
		
	}

	
}
