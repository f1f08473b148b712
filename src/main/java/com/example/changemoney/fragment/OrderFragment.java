/*
 * Lists the current worker's orders and drops one once its detail screen reports it finished.
 * initData picks the worker id the same way MineFragment does and fetches the order list on a
 * background thread. mHandler then binds the list to the ListView and records its size in the
 * "ListSize" preferences. Tapping an order with a nonzero state opens CurrentOrder for a result. A
 * matching result removes that order, updates the counts here and in MineActivity, and broadcasts
 * "a.b.c" with a running total that MineFragment adds to its collected count.
 */
package com.example.changemoney.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.changemoney.R;
import com.example.changemoney.activity.CurrentOrder;
import com.example.changemoney.activity.MineActivity;
import com.example.changemoney.adapter.OrderListAdapter;
import com.example.changemoney.base.BaseFragment;
import com.example.changemoney.bean.OrderDetailsBean;
import com.example.changemoney.bean.OrderListBean;
import com.example.changemoney.utils.HttpUtils;
import com.google.gson.Gson;

import java.util.List;

@SuppressLint("ValidFragment") 
public class OrderFragment extends BaseFragment implements AdapterView.OnItemClickListener{
	
	 private ListView lv_order_list;
	 private TextView tv_orderNum;
	 
	 //判断按钮是不是被点击 
	 private int state;
	 private static final int REQUEST_CODE = 1;
	 
	 //解析以后的url
	 private String url;
	 private String result;
	 
	 //保存当前登录的师傅的Id
	 private int id;
	 
	 //接收Fragment传过来的值
	 private int orderNum;
	 
	 //保存当前的个数
	 private int newList;
	 
	 private SharedPreferences countPreferences;
	 //保存当前已处理的个数
	 private int count =0;
	 //保存最新的order个数
	 private SharedPreferences sp; 
	 private SharedPreferences.Editor edit;
	 
	 //保存当前取到的数据
	 private List<OrderDetailsBean> orderlist;
	 private OrderListAdapter adapter;
	 
	 private static final int MSG_WHAT = 0X01;
	   Handler mHandler = new Handler() {
		   @Override
		public void handleMessage(Message msg) {
			   switch (msg.what) {
			    //1、处理网络下载的数据
				case MSG_WHAT:
					// 界面已离开时不再处理
					if (getActivity() == null) {
						break;
					}
					Gson gson = new Gson();
					// Parses the result field written by the worker thread, not the bundle copy.
					// The parsed list becomes orderlist, which onItemClick and onActivityResult
					// index into.
					OrderListBean orderListBean = gson.fromJson(result,com.example.changemoney.bean.OrderListBean.class);
					//2、定义一个接收到数据的对象
					orderlist = orderListBean.getZz();
					
					adapter = new OrderListAdapter(getActivity(),orderlist);
					//设置适配器
					lv_order_list.setAdapter(adapter);
					
					// sp is only set here, after orderlist is assigned, so onActivityResult can
					// use sp != null as a sign that the list has loaded.
					sp = getActivity().getSharedPreferences("ListSize", Context.MODE_PRIVATE);
					// This local editor shadows the field edit, which belongs to the "count"
					// preferences.
					SharedPreferences.Editor edit = sp.edit();
					//记录现在数组的个数
					edit.putInt("listsize", orderlist.size());
					edit.commit();
			
					break;
				default:
					break;
				}
			super.handleMessage(msg);
		}
	};
	
	@Override
	protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
		// Inflated with a null parent, so layout parameters on the layout's root element are not
		// applied.
		View view = inflater.inflate(R.layout.activity_order, null);
		return view;
	} 

	@Override
	protected void findViewsById(View view) {	
		tv_orderNum = (TextView) view.findViewById(R.id.tv_orderNum);
		lv_order_list = (ListView) view.findViewById(R.id.lv_order_list);
		
		// Needs arguments carrying "orderNum", since getArguments() is dereferenced directly.
		// initData shows this value before the list arrives.
		orderNum = getArguments().getInt("orderNum");
	}

	@Override
	protected void initData() {
		/**
		 * 处理逻辑：
		 * 随时获取最新的list数据，需要请求网络
		 */
		countPreferences = getActivity().getSharedPreferences("count", Context.MODE_PRIVATE);
		edit = countPreferences.edit();
		//取得当前的id
		SharedPreferences sp1 = getActivity().getSharedPreferences("HasPswLogined", Context.MODE_PRIVATE);
		
		if(sp1!=null){
			boolean times = sp1.getBoolean("first", false);
			if(times){
				id = sp1.getInt("MineActivityId", 10);
			}else{
				//第一次进入
				Intent intent = getActivity().getIntent();
				id = intent.getIntExtra("employeeID1", 10);
			}
		}else{
			//第一次进入
			Intent intent = getActivity().getIntent();
			id = intent.getIntExtra("employeeID1", 10);
		}
		//解析输入数据的地址,直接在换取出来的id进行修改
		 url = "http://service.example/api/api/OrderList?a="+id+"&B="+1;
	  	  	
	  	  	// The response is stored in the field result before the message is sent, and mHandler
	  	  	// reads it from there.
	  	  	final HttpUtils httpUtils = new HttpUtils(url); 
			
			//开启一个线程去获取网络上面数据
			 new Thread(new Runnable() {
		 
					@Override
					public void run() {
						try {
							
							httpUtils.doGet();
							result = httpUtils.startRequest();
							
							//2、在Fragment里面的Handler发送一个消息，全局变量的值给handler
							Message msg = new Message();
							msg.what = MSG_WHAT;
							Bundle bundle = new Bundle();
							bundle.putString("result", result);
							//把数据存到msg的内部变量
							msg.setData(bundle);
							//handler处理数据
							mHandler.sendMessage(msg);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
				
			// Shows the count from the arguments right away; it is replaced by the live list size
			// only after an order is finished.
			tv_orderNum.setText(orderNum+"");
	}

	@Override
	protected void setListener() {
		super.setListener();
		lv_order_list.setOnItemClickListener(this);
	}

	@Override
	protected void onClickEvent(View view) {
		super.onClickEvent(view);
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
		
		 // E is the order id sent to CurrentOrder and C is the order state; orders in state 0 do
		 // not open.
		 int orderId = orderlist.get(position).getE();
		 int receiveState = orderlist.get(position).getC();
		 getActivity().getSharedPreferences("state",Context.MODE_PRIVATE);
		 
	     if(receiveState!=0){
			        //跳转进入当前订单页面
			 System.out.println("列表的数量"+orderlist.size());
			 Intent intent = new Intent();
			 intent.setClass(getActivity(), CurrentOrder.class);
			 intent.putExtra("clickId", orderId);
			 // position goes along as well; onActivityResult removes the index that comes back
			 // under "position1".
			 intent.putExtra("position", position);
			 
			 //开启一个forresult
			 startActivityForResult(intent, REQUEST_CODE);
			 
	     }
	}
	
	/**
	 * 判断resultCode的值是不是被下放了
	 * 如果被下放了,resultCode ==REQUEST_CODE
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) { 
		
		// Both codes must equal 1. The request code identifies this fragment's request, and a
		// result code of 1 triggers removal; any other result leaves the list unchanged.
		if (requestCode == REQUEST_CODE && resultCode == REQUEST_CODE) {
			//sp避免空指针
			if(sp!=null){
			int clickID = data.getExtras().getInt("position1");
			      // clickID is an int, so List.remove removes by index. For example, removing
			      // index 2 from a list of 5 leaves 4 items, and both counters then show 4.
			      orderlist.remove(clickID); 
			      
				   //设置messagte的个数
				   MineActivity mineativity = (MineActivity)getActivity();
				   Log.i("ChangeMoney", orderlist.size()+"");
				   mineativity.tv_msg.setText(orderlist.size()+"");
				   
				   //设置orderNum的显示
				   tv_orderNum.setText(orderlist.size()+"");	
				   
					//通过应用内广播通知已回收单数的变化
					count++;
	                Intent intent = new Intent("a.b.c");  
	                intent.putExtra("position", count);
				    LocalBroadcastManager lb= LocalBroadcastManager.getInstance(getActivity());  
	                lb.sendBroadcast(intent);  
			}
		}
	}	
}
