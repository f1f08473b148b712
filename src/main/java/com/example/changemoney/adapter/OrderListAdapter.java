/*
 * Binds a list of OrderDetailsBean into item_listorder rows for a list view. Recycled rows are
 * reused through a ViewHolder kept in each row's tag. MyBaseAdapter supplies the count and item
 * lookup from the same list, and its getView hands each position to getMyView here.
 */
package com.example.changemoney.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.changemoney.R;
import com.example.changemoney.base.MyBaseAdapter;
import com.example.changemoney.bean.OrderDetailsBean;
import com.example.changemoney.utils.OrderState;

import java.util.List;

/**
 * 订单列表：时间、状态、地址
 */
public class OrderListAdapter extends MyBaseAdapter {

	/**
	 * Typed reference to the same list the superclass keeps untyped. Both refer to the one list
	 * object passed to the constructor, so they always agree on size and order.
	 */
	private List<OrderDetailsBean> list;

	public OrderListAdapter(Context context, List<OrderDetailsBean> list) {
		super(context, list);
		this.list = list;
	}

	@Override
	protected View getMyView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no row is available for reuse. The layout is inflated once, and
		// its three TextViews are looked up and cached in the tag, so a recycled row skips every
		// findViewById call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_listorder, parent, false);
			holder = new ViewHolder();
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
			holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OrderDetailsBean order = list.get(position);
		holder.tv_time.setText(order.getA());
		// The int from getC is not shown directly; OrderState.getState turns it into the text for
		// this column.
		holder.tv_state.setText(OrderState.getState(order.getC()));
		holder.tv_address.setText(order.getD());
		return convertView;
	}

	public class ViewHolder {
		public TextView tv_time;
		public TextView tv_state;
		public TextView tv_address;
	}
}
