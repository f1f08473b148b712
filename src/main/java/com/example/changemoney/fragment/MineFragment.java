/*
 * Shows the signed-in worker's profile page: a greeting with the name, a star rating, the count of
 * collected orders, a QR code dialog, and rows for notices, order history, a customer-service
 * number, password settings and logout. initData finds the worker id from shared preferences or
 * the host activity's intent, fetches the profile JSON on a background thread and hands it to
 * mHandler, which fills the views on the handler's thread. The collected-order count also listens
 * for the local broadcast "a.b.c", which OrderFragment sends after an order is finished, and adds
 * the number it carries. Logging out clears the stored login flag, so the next initData reads the
 * id from the intent.
 */
package com.example.changemoney.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.changemoney.R;
import com.example.changemoney.activity.HistoryOrder;
import com.example.changemoney.activity.LoginActivity;
import com.example.changemoney.activity.SetSecretActivity;
import com.example.changemoney.application.MyAppliction;
import com.example.changemoney.base.BaseFragment;
import com.example.changemoney.bean.MineBean;
import com.example.changemoney.dialog.ERCodeDialog;
import com.example.changemoney.service.MyService;
import com.example.changemoney.utils.HttpUtils;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

/*  
 * 我的界面单独写一个类
 * 展示个人信息
 */
public class MineFragment extends BaseFragment implements View.OnClickListener{

	private View viewRoot;
	private TextView tv_shifuname;
	private ImageView iv_qrcode;
	private ImageView iv_stars;
	private TextView tv_startsNum;
	public TextView tv_orderNum;
	private RelativeLayout rl_notifiaction;
	private RelativeLayout rl_history;
	private RelativeLayout rl_contect;
	private RelativeLayout rl_setsecret;
	private RelativeLayout rl_exit;
	
	private int mBackKeyPressedTimes = 0;
	//记录请求到的数据
	private String result;
	//二维码地址
	private String qrCode; 
	
	private String tel;
	
	private static final int MSG_WHAT = 0X01;
	
	/**
	 * Bound to the looper of the thread that creates the fragment, which lets the worker thread in
	 * initData pass its result here so the views are touched outside that worker thread.
	 */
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
				result = msg.getData().getString("result");
				System.out.println("解析到的数据 "+result);
				
				Gson gson = new Gson();
				// From the parsed bean, B is used as the star level, C as the collected-order
				// count, D as the name and F as the QR code address; the other getters are called
				// without using their results.
				MineBean mineBean = gson.fromJson(result, MineBean.class);
				mineBean.getCode();
				mineBean.getHint();
				mineBean.getA();
				double StarsLevel = mineBean.getB();
				
				final int recieveNum = mineBean.getC();
				String name = mineBean.getD();
				mineBean.getE();
				//这个变量要定义成全局变量
				qrCode = mineBean.getF();
				
				
				//2-2、处理姓名
				Calendar c=Calendar.getInstance();
			    // The greeting is picked from the device's local hour: before 12 is morning, 12 to
			    // 16 is afternoon, and 17 onward is evening. For example, hour 16 gives 下午好 and
			    // hour 17 gives 晚上好.
			    int hour=c.get(Calendar.HOUR_OF_DAY);
			    Log.i("ChangeMoney",hour+"");
				if(hour<12){
					tv_shifuname.setText(name+",上午好");
				} else if (hour<17){
					tv_shifuname.setText(name+",下午好");
				} else {
					tv_shifuname.setText(name+",晚上好");
				}
				
				// The chain below maps the star level to eleven images. 0 gives level0, and each
				// whole number n from 1 to 4 gives level(2n). A value strictly between n and n+1
				// (n from 0 to 4) gives level(2n+1). Anything else, including 5 and above or a
				// negative value, gives level10. For example, 2.3 gives level5.
				System.out.println("name "+name+StarsLevel);
				//2-3、处理星级
		        if(StarsLevel==0){
		        	//未评级
		        	iv_stars.setImageResource(R.drawable.level0);
		        }else if(StarsLevel>0&&StarsLevel<1){
		        	iv_stars.setImageResource(R.drawable.level1);
		        }else if(StarsLevel==1){
		        	iv_stars.setImageResource(R.drawable.level2); 
		        }else if(StarsLevel>1&&StarsLevel<2){
		        	iv_stars.setImageResource(R.drawable.level3); 
		        }else if(StarsLevel==2){
		        	iv_stars.setImageResource(R.drawable.level4); 
		        }else if(StarsLevel>2&&StarsLevel<3){
		        	iv_stars.setImageResource(R.drawable.level5); 
		        }else if(StarsLevel==3){
		        	iv_stars.setImageResource(R.drawable.level6); 
		        }else if(StarsLevel>3&&StarsLevel<4){
		        	iv_stars.setImageResource(R.drawable.level7);
		        }else if(StarsLevel==4){
		        	iv_stars.setImageResource(R.drawable.level8); 
		        }else if(StarsLevel>4&&StarsLevel<5){
		        	iv_stars.setImageResource(R.drawable.level9); 
		        }else{
		           iv_stars.setImageResource(R.drawable.level10); 
		        }
		        //对星星的数字做操作，保留一位小数
		        DecimalFormat decimalFormat = new DecimalFormat(".#", DecimalFormatSymbols.getInstance(Locale.US));
		        // Rounds to one decimal through text: with the ".#" pattern, 3.46 formats as "3.5"
		        // and parses back to 3.5. Locale.US keeps the decimal separator a '.', which
		        // Double.parseDouble needs.
		        StarsLevel = Double.parseDouble(decimalFormat.format(StarsLevel));
				tv_startsNum.setText(StarsLevel+"");
				
				//2-4、处理回收的申请单数
				
	            LocalBroadcastManager mBroadcastManager1=LocalBroadcastManager.getInstance(getActivity());
	            //动态广播接收
	            IntentFilter filter1=new IntentFilter();
	            // Must match the action string OrderFragment broadcasts after a finished order.
	            filter1.addAction("a.b.c");
	            
	            // A new receiver is registered each time this case runs. It captures recieveNum
	            // from this response and shows the server count plus the broadcast's "position"
	            // value. For example, 7 from the server and 2 in the broadcast gives 已回收9单.
	            // OrderFragment sends a running total rather than an increment, so sums do not
	            // pile up across broadcasts.
	            BroadcastReceiver mItemViewListClickReceiver = new BroadcastReceiver() {
	                @Override
					public void onReceive(Context context, Intent intent) {
	                  if(intent.getAction().equals("a.b.c")){
	                    int num1 = intent.getIntExtra("position", 0);
	                    num1+= recieveNum;
	                    tv_orderNum.setText("已回收"+num1+"单");
	                  }
	                }
	              };
	              //注册广播接收
	  		  mBroadcastManager1.registerReceiver(mItemViewListClickReceiver, filter1);	
	              // Until a broadcast arrives, the text shows just the server count.
	              tv_orderNum.setText("已回收"+recieveNum+"单");
	                
				//2-5、查看外部数据获取的json
				Log.i("ChangeMoney", mineBean.toString());
				//2-6、查看二维码
				System.out.println("qrCode"+qrCode);
				
				// Whichever of this listener and the one from addListener is set last takes
				// effect; the fragment's own onClick has no case for this view. qrCode is read at
				// tap time, so the latest response's value is used.
				iv_qrcode.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ERCodeDialog erDialog = new ERCodeDialog(getActivity(),R.style.ERCodeDialog,0,qrCode);
						erDialog.show();
						
					}
				});
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
    /**
     * The worker id used in every request here and passed on to the history and password screens;
     * it is set in initData.
     */
    private int employeeID;
 
	@Override
	protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
		// Inflated with attachToRoot false, so the container only supplies layout parameters.
		viewRoot = inflater.inflate(R.layout.activity_mine, container, false);
		return viewRoot;
	}

	@Override
	protected void findViewsById(View view) {
		 tv_shifuname = (TextView) view.findViewById(R.id.tv_shifuname);
		 iv_qrcode = (ImageView) view.findViewById(R.id.iv_qrcode);
		 iv_stars = (ImageView) view.findViewById(R.id.iv_stars);
		 tv_startsNum = (TextView) view.findViewById(R.id.tv_startsNum);
		 tv_orderNum = (TextView) view.findViewById(R.id.tv_orderNum);
		 rl_notifiaction = (RelativeLayout) view.findViewById(R.id.rl_notifiaction);
		 rl_history = (RelativeLayout) view.findViewById(R.id.rl_history);
		 rl_contect = (RelativeLayout) view.findViewById(R.id.rl_contect);
		 rl_setsecret = (RelativeLayout) view.findViewById(R.id.rl_setsecret);
		 rl_exit = (RelativeLayout) view.findViewById(R.id.rl_exit);
	}

	@Override
	protected void initData() {
		//先判断是不是第一次进入
		//第一次取intent的值，第二次取Id
		SharedPreferences sp = getActivity().getSharedPreferences("HasPswLogined", Context.MODE_PRIVATE);
		
		if(sp!=null){
			// "first" set to true means a stored login exists, and the id comes from
			// MineActivityId; otherwise the host activity's intent supplies employeeID1. Both fall
			// back to 10 when the key or extra is absent.
			boolean times = sp.getBoolean("first", false);
			if(times){
				employeeID = sp.getInt("MineActivityId", 10);
			}else{
				//第一次进入
				Intent intent = getActivity().getIntent();
				employeeID = intent.getIntExtra("employeeID1", 10);
				
			}
		}else{
			//第一次进入
			Intent intent = getActivity().getIntent();
			employeeID = intent.getIntExtra("employeeID1", 10);
		}
		
		System.out.println("师傅Id"+employeeID);
		//获取网络数据
		final String urlgetdata = "http://service.example/api/api/my?a="+employeeID;
  	  	final HttpUtils httpUtils = new HttpUtils(urlgetdata); 
		
		//开启一个线程去获取网络上面数据
		 new Thread(new Runnable() {
			 
			@Override
			public void run() {
				try {
					httpUtils.doGet();
					String result = httpUtils.startRequest();
					
					//2、通过Fragment里面的Handler发送一个消息，把数据交给handler
					Message msg = new Message();
					msg.what = MSG_WHAT;
					Bundle bundle = new Bundle();
					bundle.putString("result", result);
					//把数据存到msg的内部变量
					msg.setData(bundle);
					//handler处理数据
					mHandler.sendMessage(msg);
					System.out.println("我得信息"+result);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		
	}

	@Override
	protected void addListener() {
		iv_qrcode.setOnClickListener(this);
		rl_notifiaction.setOnClickListener(this);
		rl_history.setOnClickListener(this);
		rl_contect.setOnClickListener(this);
		rl_setsecret.setOnClickListener(this);
		rl_exit.setOnClickListener(this);
	}

    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_notifiaction:
			
			Toast.makeText(MyAppliction.getContext(), "暂时没有公告", Toast.LENGTH_SHORT).show();
			
			break;
		case R.id.rl_history:
			
			Intent historyorder=new Intent();
			historyorder.setClass(getActivity(), HistoryOrder.class);
			// Passed under the same key initData reads from the intent.
			historyorder.putExtra("employeeID1", employeeID);
			
			startActivity(historyorder);
			
			break;
		case R.id.rl_contect:
			//联系客服
			//拨打电话的意图
			Uri telUri = Uri.parse("tel:4000000000");  
			// ACTION_DIAL opens the dialer with the number filled in and does not place the call
			// itself.
			Intent intentDel = new Intent(Intent.ACTION_DIAL, telUri);  
			startActivity(intentDel); 
			break;
		case R.id.rl_setsecret:
			//密码设置界面
			System.out.println("密码设置界面");
			Intent intent1 = new Intent();
			intent1.setClass(getActivity(), SetSecretActivity.class);
			intent1.putExtra("ShiFuId", employeeID);
			startActivity(intent1);
			
			break;
		case R.id.rl_exit:
			//相当于返回到登录界面
			AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
			builder.setTitle("退出登录").setMessage("是否要退出?");
			
			//设置点击空白的地方不让推出对话框
			builder.setCancelable(false);
			
			builder.setPositiveButton("是",new android.content.DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
				    //在这里清除登录密码登录状态
			    	//如果登陆过了就取他的手机号码
					SharedPreferences sp = getActivity().getSharedPreferences("HasPswLogined", Context.MODE_PRIVATE);
					// With a stored login ("first" true), the phone number comes from preferences
					// and the flag is cleared, so the next initData takes the id from the intent
					// instead of MineActivityId. Otherwise the number comes from the intent's
					// "tel" extra.
					if(sp!=null){
						boolean isLoginedWithoutSecret = sp.getBoolean("first", false);
					
						if(isLoginedWithoutSecret){
							   tel = sp.getString("tv_tel", "13000000000");
							
						       //点击退出的时候，把first设为false，ID设置为1
							   SharedPreferences.Editor edit = sp.edit();
							   edit.putBoolean("first", false);
							   edit.putInt("ID", 1);
							   // commit writes synchronously, so the cleared flag is stored before
							   // the login screen starts.
							   edit.commit();
						}else{
							
					    Intent intent2  = getActivity().getIntent();
					    tel = intent2.getStringExtra("tel");
					    
						}
					}else{
					
				        Intent intent2  = getActivity().getIntent();
				        tel = intent2.getStringExtra("tel");
					}
					//把师傅的工作状态收摊置为收摊模式
					final String urlshoutan = "http://service.example/api/api/IsWorking?a="+employeeID+"&B="+1;
			  	  	final HttpUtils httpUtils = new HttpUtils(urlshoutan); 
					//开启一个线程去获取网络上面数据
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
			    	//关闭现在的界面，跳转到登录界面
			        Intent intentExit = new Intent();
				    intentExit.setClass(getActivity(), LoginActivity.class);
				    // The phone number found above goes to the login screen under "telNum"; it is
				    // null if the intent had no "tel" extra.
				    intentExit.putExtra("telNum", tel);
				    
				    getActivity().startActivity(intentExit);
				    
				    //退出登录的同时结束掉启动的服务
				     Intent stopIntent = new Intent(getActivity(),MyService.class);  
	                 getActivity().stopService(stopIntent);  
	                
				    
				    // Finishing the host activity takes this screen off the back stack, so Back
				    // from the login screen does not return here.
				    getActivity().finish();
				}
			})
			//点击否就关闭对话框
			.setNegativeButton("否", new DialogInterface.OnClickListener() {
				//关闭对话框
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
					
				}
			});
			
			builder.create().show();
			
			
			break;
		default:
			break;
		}
		
	}
	
	
}
