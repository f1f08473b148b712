/*
 * Runs the main screen for a signed-in worker. It resolves the worker id from shared preferences
 * or the launching intent, starts MyService with that id, and fetches profile data on a worker
 * thread that passes the reply to mHandler on the main thread. That reply sets the slip-button
 * state and the order count, and each toggle sends one of two IsWorking requests. A push launch
 * also fetches pending orders and shows a dialog for each one, while every launch checks for a
 * newer version through mHandler1; an accepted update downloads an APK and opens the installer
 * only if its signatures match the installed app.
 */
package com.example.changemoney.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.example.changemoney.R;
import com.example.changemoney.base.BaseActivity;
import com.example.changemoney.base.BaseFragment;
import com.example.changemoney.bean.CancelOrderBean;
import com.example.changemoney.bean.CancelUnreceivedBean;
import com.example.changemoney.bean.HomeBean;
import com.example.changemoney.bean.UnrecivedOrder;
import com.example.changemoney.bean.VersionControlBean;
import com.example.changemoney.dialog.RecievePushOrder;
import com.example.changemoney.interfacee.OnChangedListener;
import com.example.changemoney.service.MyService;
import com.example.changemoney.utils.FragTools;
import com.example.changemoney.utils.HttpUtils;
import com.example.changemoney.utils.JudgeIntenet;
import com.example.changemoney.view.SlipButton;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is both the tab listener and the slip-button listener, so tab switches and toggle
 * changes arrive here directly.
 */
public class MineActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, OnChangedListener {
	private RadioGroup home_title_rg;
	/**
	 * Fetched when the activity is constructed; every fragment transaction in display and
	 * addOtherFragment goes through this manager.
	 */
	private FragmentManager manager = getSupportFragmentManager();
	private FrameLayout framelayout;
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	private static final int MSG = 1;
	/**
	 * MSG is reused by both handlers (profile reply on mHandler, version reply on mHandler1); they
	 * do not clash because each message goes to its own handler, while MSG2 is handled only by
	 * mHandler for pending orders.
	 */
	protected static final int MSG2 = 3;
	private static final int MSG_WHAT = 2;
	public static boolean isForeground = false;
	public TextView tv_msg;
	/**
	 * workState comes from the profile reply's A field, where 1 means the toggle is checked;
	 * orderNum is shown in tv_msg and adjusted by the pending-order dialogs.
	 */
	private int workState, orderNum;
	private int employeeID, employeeID2, flag;
	private TextView tv_chutanstate;
	/**
	 * Both are built in initData once employeeID2 is known; urlchutan ends in B=0 and urlshoutan
	 * in B=1, and OnChanged reads them, so they must be set before the first toggle or profile
	 * reply.
	 */
	private String urlchutan, urlshoutan;
	/**
	 * Extras of the launching intent, captured in initLayout; null when the activity was started
	 * without extras, and read for the "push" flag by JPushType and the MSG branch of mHandler.
	 */
	private Bundle bundle;
	private Intent intent;
	private String itemId;
	private String result1;
	private SharedPreferences sp;
	public SlipButton mSlipButton;
	private AlertDialog.Builder builder;
	private int code;
	private String hint;
	private RecievePushOrder recievePushOrder;
	private String url1;
	/**
	 * Index 0 is the fragment currently in front; stays null until display runs for the first
	 * time.
	 */
	private List<Fragment> currentFragList;
	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_home);
		// The downloaded update is saved under this name in external storage, and the progress
		// dialog and m_mainHandler are created here on the main thread so later posts from the
		// download thread run on the UI thread.
		m_appNameStr = "huanqian.apk";
		m_progressDlg = new ProgressDialog(this);
		m_mainHandler = new Handler();
		JudgeIntenet judgeIntenet = new JudgeIntenet(this);
		judgeIntenet.initIntener();
		// Kept in fields because initData and JPushType read them later, so this method must run
		// before those.
		intent = getIntent();
		bundle = intent.getExtras();

	}
	/**
	 * Only when the extras carry push=true does this fetch the worker's pending orders and hand
	 * the reply to mHandler as MSG2; in every case it ends by calling CheckVersion. It relies on
	 * employeeID2 already being resolved, which initData does before calling it.
	 */
	public void JPushType() {
		if (bundle != null) {
			boolean IsFromPush = bundle.getBoolean("push");
			if (IsFromPush == true) {
				System.out.println("有消息推送过来" + bundle);
				bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
				bundle.getString(JPushInterface.EXTRA_ALERT);
				String extraJson = bundle.getString(JPushInterface.EXTRA_EXTRA);
				Log.i("mhysa", extraJson);

				try {
					// The parsed object is discarded; constructing it throws JSONException for
					// malformed extras, which jumps to the catch and skips the order request
					// entirely.
					new JSONObject(extraJson);

					Gson  gson=new Gson();
					CancelOrderBean cancelOrderBean=
							gson.fromJson(extraJson, CancelOrderBean.class);
					cancelOrderBean.getOrderid();
					cancelOrderBean.getStatus();

					// Query built from the resolved worker id with B=0.
					String unrecieved="http://api.service.example/api/api/OrderList?a="+employeeID2+"&B="+0;
					HttpUtils httpUtils3 = new HttpUtils(
							unrecieved);
					// The request runs off the main thread; on any exception the stack trace is
					// printed and no message is sent, so no dialog appears.
					new Thread(new Runnable() {

						@Override
						public void run() {
							try {
								httpUtils3.doGet();
								String	resultUnrecived = httpUtils3
									.startRequest();

								System.out.println("取消订单返回的信息:"
										+ resultUnrecived);
								Message msg = new Message();
								msg.what = MSG2;
								// This local bundle shadows the field, leaving the activity's
								// launch extras untouched.
								Bundle bundle = new Bundle();
								bundle.putString("resultUnrecived", resultUnrecived);
								msg.setData(bundle);
								mHandler.sendMessage(msg);
								
							} catch (Exception e) {

								e.printStackTrace();
							}

						}
					}).start();

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			// Both branches call CheckVersion, so every call to this method triggers a version
			// check.
			CheckVersion();
		} else {
			CheckVersion();
		}
	}
	
	@Override
	protected void initViews() {
		home_title_rg = (RadioGroup) findViewById(R.id.home_title_rg);
		tv_msg = (TextView) findViewById(R.id.iv_msg);
		framelayout = (FrameLayout) findViewById(R.id.framelayout);
		tv_chutanstate = (TextView) findViewById(R.id.tv_chutanstate);
		mSlipButton = (SlipButton) findViewById(R.id.on);
		// The first display call finds currentFragList null, so the "mine" fragment is added
		// without animation and becomes the front entry.
		BaseFragment fragment = FragTools.getInstance(manager, "mine", null);
		display(fragment, "mine");
	}

	@Override
	protected void initData() {
		// If the "first" flag is set, the stored ID (default 10) is used and copied to
		// MineActivityId; otherwise the id comes from the employeeID1 extra, also defaulting to
		// 10, so with neither source present the id is 10.
		sp = getSharedPreferences("HasPswLogined", MODE_PRIVATE);
		intent.getBooleanExtra("login", true);

		if (sp != null) {
			boolean first = sp.getBoolean("first", false);
			if (first) {
				 employeeID2 = sp.getInt("ID", 10);
				SharedPreferences.Editor editor = sp.edit();
				editor.putInt("MineActivityId", employeeID2);
				editor.commit();
				System.out.println("调到的id" + employeeID2);
			} else {
				employeeID2 = getIntent().getIntExtra("employeeID1", 10);
				System.out.println("从登陆调到的id" + employeeID2);
			}

		} else {
			employeeID2 = getIntent().getIntExtra("employeeID1", 10);
			System.out.println("从登陆调到的id" + employeeID2);
		}

		// Id resolution must finish before JPushType and the requests below, because they all
		// embed employeeID2 in their URLs.
		System.out.println("师傅Id" + employeeID2);
		// JPush接受消息信息
		JPushType();
		
		// The profile reply is posted to mHandler as MSG under the key result1; failures are only
		// printed, leaving the toggle and count unset.
		final String url = "http://api.service.example/api/api/GetMe?a=" + employeeID2;

		final HttpUtils httpUtils = new HttpUtils(url);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					httpUtils.doGet();
					String result1 = httpUtils.startRequest();
					Message msg = new Message();
					msg.what = MSG;
					Bundle bundle = new Bundle();
					bundle.putString("result1", result1);
					msg.setData(bundle);
					mHandler.sendMessage(msg);
					System.out.println("我得信息" + result1);

				} catch (Exception e) {

					e.printStackTrace();
				}

			}
		}).start();
		urlchutan = "http://api.service.example/api/api/IsWorking?a="
				+ employeeID2 + "&B=" + 0;
		urlshoutan = "http://api.service.example/api/api/IsWorking?a="
				+ employeeID2 + "&B=" + 1;
		// 开启服务
		Intent intent = new Intent();
		intent.setClass(MineActivity.this, MyService.class);
		// MyService receives the resolved id under the ShiFuID extra.
		intent.putExtra("ShiFuID", employeeID2);
		System.out.println("师傅ID333"+employeeID2);
		startService(intent);
		System.out.println("启动服务");
		

	}
	/**
	 * Created during construction on the main thread, so handleMessage runs on the UI thread and
	 * may touch views. The MSG branch maps field A to workState and B to orderNum, forces
	 * workState to 0 on a push launch, then calls OnChanged, which also sends an IsWorking
	 * request. Example: A=1 with no push gives OnChanged(true), the grey label and a request to
	 * urlshoutan.
	 */
	Handler mHandler = new Handler() {

		private List<UnrecivedOrder> alertList;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG :
					String result1 = msg.getData().getString("result1");
					Gson gson = new Gson();
					HomeBean beanobject = gson.fromJson(result1,
							HomeBean.class);
					System.out.println("主页返回的"+result1);
					code = beanobject.getCode();
					Log.i("mhysa1", beanobject.toString());
					hint = beanobject.getHint();
					workState = beanobject.getA();
					orderNum = beanobject.getB();

					Log.i("mhysa", workState + "");
					Log.i("mhysa", beanobject.toString());
					if (bundle != null) {
						if (bundle.getBoolean("push") == true) {
							workState = 0;
						}
					}
					if (workState == 1) {
						OnChanged(true);
					} else {
						OnChanged(false);
					}
					tv_msg.setText(orderNum + "");
					break;
				case MSG2:

					result1 = msg.getData().getString("resultUnrecived");
						gson = new Gson();
						CancelUnreceivedBean beanobject1 = gson.fromJson(
								result1, CancelUnreceivedBean.class);
						int code1 = beanobject1.getCode();
						alertList = beanobject1.getZz();
			
						// Dialogs appear only when code is 0 and the list is non-empty; one
						// non-cancelable dialog is shown per order, stacked, and recievePushOrder
						// keeps only the last. Each callback adds mFlag to orderNum, so a count of
						// 3 with mFlag 1 becomes 4.
						if (code1 == 0 && alertList != null && alertList.size() > 0) {
							for (int i = 0; i < alertList.size(); i++) {
							UnrecivedOrder tempBean = alertList.get(i);
							int UnrecieveId = tempBean.getE();
							recievePushOrder = new RecievePushOrder(
									MineActivity.this, R.style.TipDialog,
									UnrecieveId,new RecievePushOrder.PriorityListener() {
										
										@Override
										public void refreshPriorityUI(int mFlag) {
											orderNum+=mFlag;
											tv_msg.setText(orderNum + "");
											
										}
									});
							recievePushOrder.setCancelable(false);
							recievePushOrder.show();
						}	
						}				
														
					break;



			}

		}
	};
	/**
	 * Time of the last back press that showed the toast; starting at 0 means the first press
	 * always shows the toast.
	 */
	private long firstTime = 0;
	// 再按一次退出换钱
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean isflag= false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK :
			long secondTime = System.currentTimeMillis();
			// Example: a press at time t then another at t+1500 ms ends the process, while one at
			// t+2500 ms shows the toast again and resets firstTime.
			if (secondTime - firstTime > 2000) {
				Toast.makeText(MineActivity.this, "再按一次退出换钱", Toast.LENGTH_SHORT)
						.show();
				firstTime = secondTime;
				isflag= true;
			} else {
				System.exit(0);
			}
			break;
		default:
			// Keys other than back keep the default handling.
			isflag=super.onKeyUp(keyCode, event);
		}
		return isflag;

	}
	@Override
	protected void addListener() {
		home_title_rg.setOnCheckedChangeListener(this);
		// Once registered, user toggles of mSlipButton reach OnChanged.
		mSlipButton.SetOnChangedListener(this);
	}
	/**
	 * If the requested fragment is already in front, nothing happens. Otherwise it is shown if
	 * already added, or added with animation, and then the previous front is hidden. The list is
	 * cleared to this single entry, which drops any fragments stacked by addOtherFragment.
	 */
	public void display(BaseFragment displayFrag, String tag) {
		if (displayFrag != null) {
			if (currentFragList == null) {
				FragTools.addFragmet(manager, displayFrag,
						R.id.framelayout, tag);
				currentFragList = new ArrayList<Fragment>();
				currentFragList.add(displayFrag);
			} else if (currentFragList.get(0) != displayFrag) {
				if (displayFrag.isAdded()) {
					FragTools.showFragment(manager, displayFrag);
				} else {
					FragTools.addFragmetWithAnim(manager, displayFrag,
							R.id.framelayout, tag);
				}
				FragTools.hideFragment(manager, currentFragList.get(0));
				currentFragList.clear();
				currentFragList.add(displayFrag);
			}
		}
	}
	/**
	 * Pushes a fragment in front of the current one without a tag, keeping earlier entries behind
	 * it; currentFragList must already exist, which the display call in initViews ensures.
	 */
	public void addOtherFragment(Fragment displayFrag) {
		if (displayFrag != null) {
			FragTools.addFragmetWithAnim(manager, displayFrag,
					R.id.framelayout);
			FragTools.hideFragment(manager, currentFragList.get(0));
			currentFragList.add(0, displayFrag);
		}
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
			case R.id.rb_order :
				Bundle bundle = new Bundle();
				// Passes the orderNum value held at the moment the tab is selected.
				bundle.putInt("orderNum", orderNum);
				BaseFragment orderFragment = FragTools.getInstance(manager,
						"order", bundle);
				display(orderFragment, "order");
				break;

			case R.id.rb_mine :
				BaseFragment mineFragment = FragTools.getInstance(manager,
						"mine", null);
				display(mineFragment, "mine");

				break;

		}

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void OnChanged(boolean CheckState) {
		Log.i("mhysa", CheckState + "zhuangtai");
		if (CheckState) {
			tv_chutanstate.setText("您已收摊");
			tv_chutanstate.setTextColor(Color.parseColor("#999999"));
			mSlipButton.setChecked(true);
			final HttpUtils httpUtils1 = new HttpUtils(urlshoutan);
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						System.out.println("shou摊：" + urlshoutan);
						httpUtils1.doGet();

					} catch (Exception e) {

						e.printStackTrace();
					}

				}
			}).start();

		} else {

			tv_chutanstate.setText("您已出摊,接单中");
			tv_chutanstate.setTextColor(Color.parseColor("#333333"));
			final HttpUtils httpUtils1 = new HttpUtils(urlchutan);
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						System.out.println("出摊：" + urlchutan);
						httpUtils1.doGet();

					} catch (Exception e) {

						e.printStackTrace();
					}

				}
			}).start();

		}

	}

	/**
	 * Handles the version reply. With code 200, A is the remote version code, B the update flag
	 * and C the download address. The dialog appears only when the remote code exceeds the local
	 * one and B is 0. Example: local 5 and remote 6 with B=0 prompts; with B=1 nothing is shown.
	 * Any other code shows nothing.
	 */
	Handler mHandler1 = new Handler() {
		private int versionCode;
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG :
					String result1 = msg.getData().getString("result1");
					System.out.println("更新版本" + result1);
					Gson gson = new Gson();
					VersionControlBean beanobject = gson.fromJson(result1,
							VersionControlBean.class);
					int code = beanobject.getCode();
					if (code == 200) {
						versionCode = beanobject.getA();
						int update = beanobject.getB();
						String	downloadAddress = beanobject.getC();
						beanobject.getD();
						int vercode = getVerCode(getApplicationContext());
						if (versionCode > getVerCode(MineActivity.this.getApplicationContext())
								&& update == 0) {

							String updateMessage = "当前版本：" + getVerName(getApplicationContext())

									+ " Code:" + vercode + " ,发现新版本！"

									+ " Code:" + versionCode + " ,是否更新？";

							Dialog dialog = new AlertDialog.Builder(MineActivity.this)

									.setTitle("软件更新").setMessage(updateMessage)

									// 更新

									.setPositiveButton("更新",

											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {

													// The title and message are set before downFile
													// shows the progress dialog.
													m_progressDlg.setTitle("正在下载");

													m_progressDlg.setMessage("请稍候...");

													downFile(downloadAddress);

												}
											})

									.setNegativeButton("暂不更新",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int whichButton) {

												}

											}).create();

							// 显示更新框

							dialog.show();

						}

					} else if (code == 0) {

						beanobject.getHint();

					}

					break;

			}

		}

	};

	public void CheckVersion() {
		// Sends the local version code as b; the reply goes to mHandler1, not mHandler, so the
		// shared MSG value does not reach the profile branch.
		String url = "http://api.service.example/api/api/VersionControl?a=0&b="
				+ getVerCode(this.getApplicationContext()) + "&c=1";
		System.out.println("url===" + url);
		final HttpUtils httpUtils = new HttpUtils(url);
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					httpUtils.doGet();
					String result1 = httpUtils.startRequest();
					Message msg = new Message();
					msg.what = MSG;
					Bundle bundle = new Bundle();
					bundle.putString("result1", result1);
					msg.setData(bundle);
					mHandler1.sendMessage(msg);
					System.out.println("我得信息" + result1);
				} catch (Exception e) {

					e.printStackTrace();
				}

			}
		}).start();
	}

	/**
	 * 获取版本号
	 * 
	 * @return 当前应用的版本号
	 */
	public static int getVerCode(Context context) {

		// Looks up the fixed package name and returns -1 when it is not found, so any non-negative
		// remote code counts as newer.
		int verCode = -1;

		try {
			verCode = context.getPackageManager().getPackageInfo(
					"com.example.changemoney", 0).versionCode;

		} catch (PackageManager.NameNotFoundException e) {
			Log.e("msg", e.getMessage());
		}

		return verCode;

	}
	public static String getVerName(Context context) {

		// Falls back to an empty name when the package lookup fails.
		String verName = "";

		try {
			verName = context.getPackageManager().getPackageInfo(
					"com.example.changemoney", 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("msg", e.getMessage());
		}

		return verName;

	}

	String m_appNameStr;// 下载或更新的应用程序名称
	/**
	 * Declared here but created in initLayout, which must run before any download.
	 */
	ProgressDialog m_progressDlg;
	Handler m_mainHandler;

	/**
	 * Shows the dialog on the calling thread, then a worker thread streams the response into the
	 * external-storage file, overwriting any earlier copy. After writing, a signature match hands
	 * off to down(); otherwise the file is deleted and the dialog cancelled via m_mainHandler.
	 */
	private void downFile(final String url) {
		m_progressDlg.show();
		new Thread() {
			public void run() {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				HttpResponse response;
				try {
					response = client.execute(get);
					HttpEntity entity = response.getEntity();
					long length = entity.getContentLength();
					// The content length becomes the progress maximum; when it is unknown,
					// progress updates are skipped below.
					m_progressDlg.setMax((int) length);
					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					if (is != null) {

						File file = new File(
								Environment.getExternalStorageDirectory(),
								m_appNameStr);

						fileOutputStream = new FileOutputStream(file);

						// Reads in 1024-byte chunks and accumulates bytes written; reads of 1024,
						// 1024 and 500 bytes bring count to 2548.
						byte[] buf = new byte[1024];
						int ch = -1;
						int count = 0;
						while ((ch = is.read(buf)) != -1) {

							fileOutputStream.write(buf, 0, ch);
							count += ch;
							if (length > 0) {
								m_progressDlg.setProgress(count);
							}
						}
						is.close();
					}
					fileOutputStream.flush();
					if (fileOutputStream != null) {

						fileOutputStream.close();
					}
					// Reopens the same path that was just written so the archive can be checked
					// before install.
					File apkFile = new File(
							Environment.getExternalStorageDirectory(),
							m_appNameStr);
					if (isSignedLikeCurrentApp(apkFile)) {
						down();
					} else {
						apkFile.delete();
						m_mainHandler.post(new Runnable() {
							public void run() {
								m_progressDlg.cancel();
							}
						});
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					m_progressDlg.cancel();
				} catch (IOException e) {
					e.printStackTrace();
					m_progressDlg.cancel();
				}
			}
		}.start();
	}

	/**
	 * Returns false when the archive cannot be parsed, has no signatures, or declares a package
	 * name different from this app. Otherwise Arrays.equals requires the installed and archive
	 * signature arrays to have the same length and equal elements in the same order; a missing
	 * installed package also gives false.
	 */
	private boolean isSignedLikeCurrentApp(File apkFile) {
		PackageManager pm = getPackageManager();
		PackageInfo archiveInfo = pm.getPackageArchiveInfo(
				apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archiveInfo == null || archiveInfo.signatures == null
				|| !getPackageName().equals(archiveInfo.packageName)) {
			return false;
		}
		try {
			Signature[] installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES).signatures;
			return installed != null
					&& Arrays.equals(installed, archiveInfo.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Posted to the main handler because the dialog and startActivity are driven from the UI
	 * thread; the dialog is closed before the installer opens.
	 */
	private void down() {
		m_mainHandler.post(new Runnable() {
			public void run() {

				m_progressDlg.cancel();

				update();

			}

		});
	}

	void update() {

		// ACTION_VIEW with the APK MIME type hands the downloaded file, at the same path downFile
		// wrote, to the system's package installer.
		Intent intent = new Intent(Intent.ACTION_VIEW);

		intent
				.setDataAndType(
						Uri.fromFile(new File(Environment
								.getExternalStorageDirectory(), m_appNameStr)),
						"application/vnd.android.package-archive");

		startActivity(intent);

	}
}
