/*
 * Gives fragments a fixed creation sequence inside onCreateView. The subclass inflates its layout,
 * looks up views in that layout, then initializes data, and then both listener hooks run. The
 * inflated view is returned to the FragmentManager.
 */
package com.example.changemoney.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 所有Fragment的父类
 */
public abstract class BaseFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = loadViewLayout(inflater, container);
		findViewsById(view);
		initData();
		setListener();
		// setListener and addListener are empty hooks run back to back, and a subclass may
		// override either one or both.
		addListener();
		return view;
	}

	// 加载布局
	protected abstract View loadViewLayout(LayoutInflater inflater, ViewGroup container);

	// 找到控件
	protected abstract void findViewsById(View view);

	// 初始化数据
	protected abstract void initData();

	protected void setListener() {
	}

	protected void addListener() {
	}

	protected void onClickEvent(View view) {
	}
}
