/*
 * Shows a small tip dialog whose image and message are chosen by an integer code, and closes when
 * its error image is tapped. onCreate inflates the layout and looks up the views, then InitData
 * fills them from id, then addListener wires the close action. InitData needs those views, so it
 * only works after onCreate has run. The two-argument constructor leaves id at its default 0,
 * which matches INPUT_TEL.
 */
package com.example.changemoney.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.changemoney.R;

/**
 * 
 * 一个当input数据有问题的时候的提示dialog
 */
public class TipDialog extends Dialog implements View.OnClickListener {

	private Context context;
	
	//显示的位图
	private ImageView iv_error, iv_tips;
	
	//显示的文字
	private TextView tv_tipInfo;

	public TipDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		this.theme = theme;
	}
	
	/**
	 * Same as the two-argument constructor plus the tip code. The code is only read when onCreate
	 * runs InitData on the first show(), so it must be set before then.
	 */
	public TipDialog(Context context, int theme, int id){
		this(context, theme);
		this.id = id;
	}
	
	
	//输入手机号
	private final int INPUT_TEL = 0x00;
	//手机号码不正确
	private final int TEL_ERROR = 0x01;
	//验证码不正确
	private final int CODE_ERROR = 0x02;
	//输入验证码
	private final int INPUT_CODE = 0x03;
	//密码错误
	private final int PSW_ERROR = 0x04;
	//密码为空
	private final int PSW_NULL = 0x05;
	//手机号码为空
	private final int TEL_NULL = 0x06;
	
	int theme;
	int id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_input);
		iv_error = (ImageView) findViewById(R.id.iv_error);
		iv_tips = (ImageView) findViewById(R.id.iv_tips);
		tv_tipInfo = (TextView) findViewById(R.id.tv_tipInfo);
		InitData();
		addListener();
	}
	
	/*
	 * 初始化数据
	 */
	public void InitData(){
		switch (id) {
		//输入手机号
		case INPUT_TEL:
			iv_tips.setBackgroundResource(R.drawable.pic_1);
			tv_tipInfo.setText("请输入认证师傅的手机号码");
			break;
		//手机号码不正确
		case TEL_ERROR:
			iv_tips.setBackgroundResource(R.drawable.pic_1);
			tv_tipInfo.setText("手机号码不正确");
			break;
		//验证码不正确
		case CODE_ERROR:
			iv_tips.setBackgroundResource(R.drawable.pic_1);
			tv_tipInfo.setText("验证码不正确");
			break;
		//输入验证码
		case INPUT_CODE:
			iv_tips.setBackgroundResource(R.drawable.pic_2);
			tv_tipInfo.setText("请输入验证码");
			break;
		//密码错误
		case PSW_ERROR:
			iv_tips.setBackgroundResource(R.drawable.pic_1);
			tv_tipInfo.setText("密码错误");
			break;
		//密码不能为空
		case PSW_NULL:
			iv_tips.setBackgroundResource(R.drawable.pic_1);
			tv_tipInfo.setText("密码不能为空");
			break;
		case TEL_NULL:
			iv_tips.setBackgroundResource(R.drawable.pic_2);
			tv_tipInfo.setText("请输入手机号码");
			break;
		// An id outside 0 to 6 changes nothing, so the dialog keeps whatever image and text the
		// layout defines.
		default:
			break;
		}
	}
	
	/*
	 * 添加监听器
	 */
	public void addListener(){
		// Only the error image closes the dialog; onClick ignores which view was tapped and always
		// dismisses.
		iv_error.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		dismiss();
	}
	
}
