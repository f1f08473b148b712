/*
 * Shows a list of refusal reasons, each row a checkbox plus the reason text, and keeps at most one
 * row selected. The selection state is a map from list position to boolean, filled with false for
 * every item at construction. A click on a row's checkbox reports the position to the registered
 * listener, clears the map, stores that checkbox's checked state for the position and redraws the
 * list. Each row then reads its text colour and check mark back from the map. The listener must be
 * set before any checkbox is clicked, since onClick calls it without a null check.
 */
package com.example.changemoney.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.changemoney.R;
import com.example.changemoney.base.MyBaseAdapter;
import com.example.changemoney.bean.RefuseItemBean;

import java.util.HashMap;
import java.util.List;

public class RefuseAdapter extends MyBaseAdapter {
	private ViewHolder holder;
	private List<RefuseItemBean> list;
	private Context context;

	private Activity activity;

	/**
	 * Selection per list position; getMyView unboxes the entry for every shown position, so
	 * initData must run again if the list grows.
	 */
	private HashMap<Integer, Boolean> isSelected;
	private int refuseId;
	public OnCheckBoxCheckedLsitener onCheckBoxCheckedLsitener;
	private int temp = -1;
	private String refuseReason;

	public RefuseAdapter(Context context, List list) {
		super(context, list);
		this.context = context;
		this.list = list;
		isSelected = new HashMap<Integer, Boolean>();
		initData();
	}

	// 初始化isSelected的数据
	public void initData() {
		// Resets every index from 0 to size-1 to false; keys left over from a longer earlier list
		// are not removed.
		for (int i = 0; i < list.size(); i++) {
			isSelected.put(i, false);
		}
	}

	@Override
	protected View getMyView(final int position, View convertView,
			ViewGroup viewGroup) {
		final int mPosition=position;
		ViewHolder holder;
		// Inflates the row and caches its two views in a ViewHolder tag only when no recycled view
		// is given; recycled rows reuse the cached holder.
		if (convertView == null) {
			convertView =  LayoutInflater.from(context).inflate(R.layout.item_reject, null);
			holder = new ViewHolder();
			holder.bt_check = (CheckBox) convertView
					.findViewById(R.id.bt_check);
			holder.tv_service=(TextView) convertView.findViewById(R.id.tv_service);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.tv_service.setText(list.get(position).getB());
		// These fields are overwritten on each bind, so they hold the values of whichever row was
		// bound last, not the selected one.
		refuseId = list.get(position).getA();
		refuseReason = list.get(position).getB();

		final ViewHolder holder1 = holder;
		// The listener is set again on every bind because a recycled row may now show a different
		// position; mPosition fixes the position for this bind.
		holder.bt_check.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onCheckBoxCheckedLsitener.getChecked(mPosition);
				// 在点击函数中，将boolean集合全部置为false，通过原有选中的position，将其变为未选中状态。
				for (Integer p : isSelected.keySet()) {
					isSelected.put(p, false);
					// Grays only this row's text; the other rows get their colours on the redraw
					// below.
					holder1.tv_service.setTextColor(Color.GRAY);
				}
				
				// Storing isChecked() rather than true means a second click on a checked box
				// leaves no row selected.
				isSelected.put(mPosition,holder1.bt_check.isChecked());
				System.out.println(holder1.bt_check.isChecked());
				notifyDataSetChanged();
			}
		});
		// Dark text for the selected row, light grey for all others.
		if(isSelected.get(mPosition)==true){
			holder.tv_service.setTextColor(Color.parseColor("#333333"));
		}else{
			holder.tv_service.setTextColor(Color.parseColor("#999999"));
		}
		System.out.println("当前位置的"+mPosition+String.valueOf(isSelected.get(mPosition)));
		// Restores the check mark from the map because a recycled CheckBox keeps the state of the
		// row it showed before.
		holder.bt_check.setChecked((isSelected.get(mPosition)));
		

		return convertView;

	}

	public class ViewHolder {
		public CheckBox bt_check;
		public TextView tv_service;
	}

	// 点击CheckBox的监听
	public interface OnCheckBoxCheckedLsitener {
		void getChecked(int position);
	}

	// 设置点击CheckBox的监听
	public void setOnCheckBoxCheckedLsitener(
			OnCheckBoxCheckedLsitener onCheckBoxCheckedLsitener) {
		this.onCheckBoxCheckedLsitener = onCheckBoxCheckedLsitener;
	}

}
