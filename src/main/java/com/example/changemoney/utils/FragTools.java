/*
 * Wraps FragmentManager transactions so callers can find or create the two tab fragments by tag,
 * then add, show or hide them. Each helper commits its own separate transaction. getInstance may
 * return a fragment that is already registered under its tag, which a caller must allow for before
 * adding it again.
 */
package com.example.changemoney.utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.example.changemoney.R;
import com.example.changemoney.base.BaseFragment;
import com.example.changemoney.fragment.MineFragment;
import com.example.changemoney.fragment.OrderFragment;

/**
 * Fragment的查找、添加、显示和隐藏
 */
public class FragTools {

	// 按tag找已有的Fragment，没有就新建："mine"我的，"order"订单
	public static BaseFragment getInstance(FragmentManager manager, String tag, Bundle args) {
		BaseFragment fragment = (BaseFragment) manager.findFragmentByTag(tag);
		if (fragment == null) {
			if ("mine".equals(tag)) {
				fragment = new MineFragment();
			} else if ("order".equals(tag)) {
				fragment = new OrderFragment();
			} else {
				// Any tag other than the two known ones yields null rather than a fragment.
				return null;
			}
			// Arguments are set only on a newly made fragment. A fragment found by tag keeps the
			// arguments it was created with, and args is ignored.
			fragment.setArguments(args);
		}
		return fragment;
	}

	public static void addFragmet(FragmentManager manager, Fragment fragment, int id, String tag) {
		// commit only schedules the transaction, which is applied later on the main thread. That
		// is why MineTest idles the main looper before checking which fragment is visible.
		manager.beginTransaction().add(id, fragment, tag).commit();
	}

	public static void addFragmetWithAnim(FragmentManager manager, Fragment fragment, int id, String tag) {
		manager.beginTransaction()
				.setCustomAnimations(R.anim.fragment_trans_enter, R.anim.fragment_trans_exit)
				.add(id, fragment, tag).commit();
	}

	public static void addFragmetWithAnim(FragmentManager manager, Fragment fragment, int id) {
		// Adds with the enter and exit animations but a null tag, so getInstance cannot find this
		// fragment again by tag.
		addFragmetWithAnim(manager, fragment, id, null);
	}

	public static void showFragment(FragmentManager manager, Fragment fragment) {
		manager.beginTransaction().show(fragment).commit();
	}

	public static void hideFragment(FragmentManager manager, Fragment fragment) {
		manager.beginTransaction().hide(fragment).commit();
	}
}
