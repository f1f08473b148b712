/*
 * Adapter base backed by a raw List: the count, item and id come straight from it, and getView
 * hands every row to the subclass's getMyView.
 */
package com.example.changemoney.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器的父类，子类只需实现getMyView
 */
public abstract class MyBaseAdapter extends BaseAdapter {

	protected Context context;
	protected List list;

	public MyBaseAdapter(Context context, List list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// An empty list gives zero rows. A null list passed to the constructor makes this throw
		// NullPointerException.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself is used as the id, so an id follows the slot and not the item when
		// entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getMyView(position, convertView, parent);
	}

	protected abstract View getMyView(int position, View convertView, ViewGroup parent);
}
