/*
 * Logs a user in with a phone number and password. The four init overrides set the layout, find
 * the views, prefill the phone from the intent and attach listeners, and onClick then drives the
 * screen. A login tap validates the input, and a background thread sends a GET request that
 * includes the push registration ID. The thread passes the reply to mHandler through the shared
 * field result1. On the main thread the handler parses it into a LoginBean; a code of 0 saves the
 * employee ID and phone in HasPswLogined and opens MineActivity. A second back press within two
 * seconds saves the typed phone under saveTel and exits the process.
 */
package com.example.changemoney.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.example.changemoney.R;
import com.example.changemoney.application.MyAppliction;
import com.example.changemoney.base.BaseActivity;
import com.example.changemoney.bean.LoginBean;
import com.example.changemoney.dialog.TipDialog;
import com.example.changemoney.utils.CheckPhoneNum;
import com.example.changemoney.utils.HttpUtils;
import com.example.changemoney.utils.ImageViewChecked;
import com.example.changemoney.utils.JudgeIntenet;
import com.google.gson.Gson;

public class PswdLogin extends BaseActivity implements View.OnClickListener {

    private EditText tv_tel;
    private EditText tv_check;
    private Button bt_login;
    private TextView psw_login;
    private String result = "";
    private String checkNum;
    private TipDialog tipdialog;
    private ImageView iv_secret;
    /**
     * The request thread writes this field and mHandler reads it; the handler parses this field,
     * not the Bundle copy carried in the message.
     */
    private String result1;
    /**
     * Refreshed from the phone field on every click, so the number saved after a successful login
     * is the one read at the most recent click.
     */
    private String telNum;
    /**
     * The request thread sends this what code so handleMessage can recognise a login reply; any
     * other code falls to default and is ignored.
     */
    protected static final int MSG = 1;
    /**
     * Opened in initData and written only in onKeyUp, where it keeps the last typed phone number
     * under the key save.
     */
    private SharedPreferences sp1;
    SharedPreferences sp;
    boolean register;

    /**
     * Built with the no-argument constructor during field initialisation, so it binds to the main
     * thread's looper; the UI work and startActivity calls in handleMessage run there, not on the
     * request thread.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG:
                    Gson gson = new Gson();
                    // A code of 0 means success; any other code takes the failure branch and shows
                    // a toast.
                    LoginBean pswLogin = gson.fromJson(result1, LoginBean.class);
                    int code = pswLogin.getCode();
                    String hint = pswLogin.getHint();
                    int id = pswLogin.getEmployeeID();

                    if (code == 0){

                        // This local sp shadows the field; the first flag, employee ID and phone
                        // are written with commit, which stores them synchronously before
                        // MineActivity is started.
                        SharedPreferences sp = getSharedPreferences("HasPswLogined",MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putBoolean("first", true);
                        editor.putInt("ID",id);
                        editor.putString("tv_tel",telNum);
                        editor.commit();
                        Intent intent = new Intent(PswdLogin.this,MineActivity.class);
                        startActivity(intent);
                        // Closing this activity removes the login screen from the back stack.
                        finish();
                    }else{

                        Toast.makeText(MyAppliction.getContext(), "认证失败", Toast.LENGTH_SHORT).show();
                    }
                    break;

                default:
                    break;
            }

        }
    };

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_check);
        //判断是否联网
        JudgeIntenet judgeIntenet = new JudgeIntenet(this);
        judgeIntenet.initIntener();
    }

    @Override
    protected void initViews() {

        tv_tel = (EditText) findViewById(R.id.tv_tel);
        tv_check = (EditText) findViewById(R.id.tv_check);
        bt_login = (Button) findViewById(R.id.bt_login);
        psw_login = (TextView) findViewById(R.id.psw_login);
        iv_secret = (ImageView) findViewById(R.id.iv_secret);
    }

    @Override
    protected void initData() {
        sp1 = this.getSharedPreferences("saveTel", MODE_PRIVATE);
        Intent intent = getIntent();
        String tel = intent.getStringExtra("tel");
        // Prefills the phone field only when the launching intent carries a tel extra.
        if (tel != null){

            tv_tel.setText(tel);
        }

    }

    @Override
    protected void addListener() {

        bt_login.setOnClickListener(this);
        psw_login.setOnClickListener(this);
        iv_secret.setOnClickListener(this);
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {

        // Both fields are read on every click, including taps on the show-password toggle.
        telNum = tv_tel.getText().toString();
        checkNum = tv_check.getText().toString();


        switch (v.getId()) {
            case R.id.iv_secret:
                // The cast requires the iv_secret view to be an ImageViewChecked; its checked
                // state switches the password field between visible and masked input.
                ImageViewChecked media = (ImageViewChecked) v;
                if (media.isChecked()) {
                    tv_check.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    tv_check.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;


            case R.id.bt_login:

                // Checks run in order: empty phone, then phone rejected by isMobileNO, then empty
                // password. Each failure shows a TipDialog with its own third argument (6, 1 or
                // 5), and the request is sent only when all three checks pass.
                if (telNum.isEmpty()) {
                    tipdialog = new TipDialog(this, R.style.TipDialog, 6);
                    tipdialog.show();
                } else if (!CheckPhoneNum.isMobileNO(telNum)) {
                    tipdialog = new TipDialog(this, R.style.TipDialog, 1);
                    tipdialog.show();
                } else if (checkNum.isEmpty()){
                    tipdialog = new TipDialog(this, R.style.TipDialog, 5);
                    tipdialog.show();
                }else{
                    // The push registration ID is sent as parameter D, and C is fixed at 2.
                    final String token = JPushInterface.getRegistrationID(getApplicationContext());

                    // Only the password goes through Uri.encode, so characters such as & or = in
                    // it cannot split the query string.
                    final String url = "http://api.changemoney.example/api/api/login?a=" + telNum
                            + "&B=" + Uri.encode(checkNum) + "&C=" +2+ "&D=" +token;

                    final HttpUtils httpUtils = new HttpUtils(url);
                    // Network I/O runs off the main thread. If the request throws, the stack trace
                    // is printed, no message is sent and the screen stays as it is.
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                httpUtils.doGet();
                                result1 = httpUtils.startRequest();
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
                }
                break;

            case R.id.psw_login:

                // This local telNum shadows the field; the typed number, possibly empty, is passed
                // to LoginActivity as telNum and this screen closes.
                String telNum = tv_tel.getText().toString();
                if (telNum != null) {

                    Intent intent = new Intent(PswdLogin.this, LoginActivity.class);
                    intent.putExtra("telNum", telNum);
                    startActivity(intent);
                    finish();
                }else {

                    Intent intent = new Intent(PswdLogin.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;

        }

    }


    /**
     * Time of the last back press that showed the exit hint; because it starts at 0, the first
     * press always shows the hint.
     */
    private long firstTime = 0;

    private int mBackKeyPressedTimes = 0;
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:

                long secondTime = System.currentTimeMillis();
                // Example: a press at 10000 ms shows the hint and stores 10000; a press at 11500
                // gives a gap of 1500, which is not above 2000, so the app exits; a press at 12500
                // instead gives 2500 and shows the hint again.
                if (secondTime - firstTime > 2000) {
                    Toast.makeText(this, "再按一次退出换钱", Toast.LENGTH_SHORT).show();
                    firstTime = secondTime;
                    return true;
                } else {
                    // A nonempty phone field is committed to saveTel synchronously, so it is
                    // stored before System.exit ends the process.
                    if(!tv_tel.getText().toString().isEmpty()){
                        System.out.println("电话号码"+ tv_tel.getText().toString());
                        SharedPreferences.Editor edit = sp1.edit();
                        edit.putString("save",tv_tel.getText().toString());
                        edit.commit();

                    }
                    System.exit(0);
                }

        }
        // Other keys, and a back press that reaches this point, go to the default handling.
        return super.onKeyUp(keyCode, event);
    }

}
