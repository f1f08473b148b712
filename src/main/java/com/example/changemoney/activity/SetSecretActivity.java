/*
 * Resets a password in two network steps on one screen. Tapping tv_send checks that the two
 * password fields match and the phone is valid. A background thread then requests an SMS code for
 * that phone and worker ID and posts MSG to mHandler with the reply in result1. The handler only
 * then attaches a listener to btn_button, which re-checks the passwords and sends the new
 * password, phone and typed code, posting MSG_WHAT with result2. A code of 0 stores the first flag
 * and ID in HasPswLogined and closes the screen. mHandler is created anew at the end of every
 * onClick call, after any request thread has been started.
 */
package com.example.changemoney.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.changemoney.R;
import com.example.changemoney.application.MyAppliction;
import com.example.changemoney.base.BaseActivity;
import com.example.changemoney.bean.CodeHint;
import com.example.changemoney.bean.SendMessageBean;
import com.example.changemoney.dialog.TipDialog;
import com.example.changemoney.utils.CheckPhoneNum;
import com.example.changemoney.utils.HttpUtils;
import com.google.gson.Gson;

public class SetSecretActivity extends BaseActivity implements View.OnClickListener {
    /**
     * What code for the UpdatePwd reply; MSG (1) marks the SendSMS reply.
     */
    private static final int MSG_WHAT = 2;
    /**
     * Raw SendSMS reply, written by the request thread; the handler parses this field, not the
     * Bundle.
     */
    private String result1;
    private static final int MSG = 1;
    /**
     * Raw UpdatePwd reply, handed over in the same way as result1 and read in the MSG_WHAT branch.
     */
    private String result2;
    private TextView tv_send;
    private String telNum;
    private EditText et_password;
    private EditText et_againpassword;
    private EditText et_TelNum;
    private EditText et_confirmCode;
    private RelativeLayout rl_setSecretback;
    private ImageView iv_back;
    private TipDialog tipdialog;
    private String password;
    private String confrimPsw;
    private String hint;
    private String checkCode;
    /**
     * Taken from the ShiFuId intent extra, or 10 when the extra is absent. It is sent as B to
     * SendSMS and as a to UpdatePwd, and stored as ID on success.
     */
    private int shiFuID;
    private Button btn_button;
    private int code;
    private Handler mHandler;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_setsecret);

    }

    @Override
    protected void initViews() {
        rl_setSecretback = (RelativeLayout) findViewById(R.id.rl_setSecretback);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        et_password = (EditText) findViewById(R.id.et_password);
        et_againpassword = (EditText) findViewById(R.id.et_againpassword);
        et_TelNum = (EditText) findViewById(R.id.et_TelNum);
        et_confirmCode = (EditText) findViewById(R.id.et_confirmCode);
        tv_send = (TextView) findViewById(R.id.tv_send);
        btn_button = (Button) findViewById(R.id.btn_button);
        Intent intent = getIntent();
        shiFuID = intent.getIntExtra("ShiFuId", 10);

    }

    @Override
    protected void addListener() {
        // The back bar only closes the screen; btn_button has no listener until a SendSMS reply
        // has been handled.
        rl_setSecretback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();

            }
        });

        tv_send.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_send:
                // The phone read here stays in telNum and is reused in the UpdatePwd URL, even if
                // the phone field is edited later.
                password = et_password.getText().toString();
                confrimPsw = et_againpassword.getText().toString();
                telNum = et_TelNum.getText().toString();
                String url = "http://" + "api.changemoney.example"
                        + "/api/api/SendSMS?a=" + telNum + "&B=" + shiFuID;
                System.out.println("url" + url);

                // CheckPassword runs first; if it fails, its toast appears and getRightTel is
                // skipped because && short-circuits, so at most one warning shows per tap.
                if (CheckPassword(password, confrimPsw) == true && getRightTel(telNum) == true) {
                    Log.i("mhysa", "发送验证码");
                    final HttpUtils httpUtils = new HttpUtils(url);
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                httpUtils.doGet();
                                result1 = httpUtils.startRequest();
                                System.out.println("我得信息....." + result1);
                                Message msg = new Message();
                                msg.what = MSG;
                                Bundle bundle = new Bundle();
                                bundle.putString("result1", result1);
                                msg.setData(bundle);
                                mHandler.sendMessage(msg);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }

                break;
            default:
                break;
        }
        // A new Handler replaces the previous one on every click, including clicks that sent no
        // request. It is created on the main thread, so handleMessage runs there.
        mHandler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {

                switch (msg.what) {
                    case MSG:
                        Gson gson = new Gson();
                        // Whatever code the SendSMS reply carries, this branch stores code and
                        // hint and then attaches the confirm listener, so btn_button does nothing
                        // until a reply has arrived.
                        SendMessageBean messageBean = gson.fromJson(result1, SendMessageBean.class);

                        code = messageBean.getCode();
                        hint = messageBean.getHint();
                        btn_button.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                // The passwords are read again because they may have been edited
                                // since the code was sent, and they must still match; the phone is
                                // not re-read.
                                password = et_password.getText().toString();
                                confrimPsw = et_againpassword.getText().toString();
                                checkCode = et_confirmCode.getText().toString();
                                if (CheckPassword(password, confrimPsw)) {
                                    // Only the password is percent-encoded; C is the phone from
                                    // the send step and D is the typed confirmation code.
                                    String Url2 = "http://" + "api.changemoney.example"
                                            + "/api/api/UpdatePwd?a=" + shiFuID
                                            + "&B=" + Uri.encode(password) + "&C=" + telNum + "&D=" + checkCode;
                                    final HttpUtils httpUtils = new HttpUtils(Url2);
                                    new Thread(new Runnable() {
                                        public void run() {
                                            try {
                                                httpUtils.doGet();
                                                result2 = httpUtils.startRequest();
                                                android.os.Message msg2 = new android.os.Message();
                                                msg2.what = MSG_WHAT;
                                                Bundle bundle2 = new Bundle();
                                                bundle2.putString("result2", result2);
                                                msg2.setData(bundle2);
                                                mHandler.sendMessage(msg2);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }).start();
                                }
                            }
                        });

                        break;

                    case MSG_WHAT:

                        Gson gson1 = new Gson();
                        // A code of 0 means the password was updated; any other code shows the
                        // server's hint and leaves the screen open for another try.
                        CodeHint codeHint = gson1.fromJson(result2, CodeHint.class);
                        int code = codeHint.getCode();
                        String hint = codeHint.getHint();
                        if (code == 0){

                            Toast.makeText(SetSecretActivity.this, "成功", Toast.LENGTH_SHORT).show();

                            // Uses the same HasPswLogined keys that PswdLogin writes, storing the
                            // ID from the intent rather than one from the reply.
                            SharedPreferences sp = getSharedPreferences("HasPswLogined",Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putBoolean("first", true);
                            editor.putInt("ID",shiFuID);
                            editor.commit();
                            finish();//关闭掉此activity

                        } else {
                            Toast.makeText(SetSecretActivity.this, hint, Toast.LENGTH_SHORT).show();
                        }
                        break;

                    default:
                        break;
                }
            }

        };

    }

    /**
     * Returns true only when the first password is nonempty and equal to the second. For example,
     * abc/abc gives true, abc/abd shows the mismatch toast and returns false, and an empty first
     * value shows the empty-password toast. It is static, so it uses the application context for
     * toasts.
     */
    @SuppressLint("NewApi")
    public static boolean CheckPassword(String et1, String et2) {
        if (!et1.isEmpty()) {
            if (et1.equals(et2)) {
                return true;
            } else {
                Toast.makeText(MyAppliction.getContext(), "两次输入密码不相同", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            Toast.makeText(MyAppliction.getContext(), "输入密码不能为空！！", Toast.LENGTH_SHORT).show();
            return false;
        }

    }

    /**
     * Empty input shows TipDialog argument 6, a number rejected by isMobileNO shows argument 1,
     * and only a number that passes returns true. These are the same dialogs PswdLogin shows for
     * the same cases.
     */
    @SuppressLint("NewApi")
    public boolean getRightTel(String tel) {
        if (!tel.isEmpty()) {
            if (!CheckPhoneNum.isMobileNO(tel)) {
                tipdialog = new TipDialog(this, R.style.TipDialog, 1);
                tipdialog.show();
                return false;
            } else {
                return true;
            }

        } else {
            tipdialog = new TipDialog(this, R.style.TipDialog, 6);
            tipdialog.show();
            return false;
        }

    }

}
