/*
 * Fixes the order of activity setup: onCreate calls initLayout, then initViews, then initData,
 * then addListener. A subclass can therefore rely on the layout being set before views are found,
 * and on data being ready before listeners attach.
 */
package com.example.changemoney.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 所有界面的父类，按顺序初始化布局、控件、数据和监听
 */
public abstract class BaseActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout();
		initViews();
		initData();
		addListener();
	}

	// 加载布局
	protected abstract void initLayout();

	// 找到控件
	protected abstract void initViews();

	// 初始化数据
	protected void initData() {
	}

	// 添加监听
	protected abstract void addListener();
}
