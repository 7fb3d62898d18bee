/*
 * Single-choice list of repeat options. The chosen index is the static
 * BaseActivity.selectedTimeIndex, which SelectTimeConfirmClickListener also reads. A click stores
 * the row's position and redraws the list, so only that row shows the checked background.
 */
package com.lordator.ganbing728;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 重复选项列表, 选中项 (BaseActivity.selectedTimeIndex) 显示勾选背景, 点击一行选中它
 */
class TimeOptionAdapter extends BaseAdapter {
	final Select_Time_Activity activity;
	private LayoutInflater inflater;
	private List items;

	TimeOptionAdapter(Select_Time_Activity activity, Context context, List items) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are inflated fresh each time, so every redraw sets the background again from
		// selectedTimeIndex.
		View view = inflater.inflate(R.layout.remind_add_time_item, null);
		((TextView) view.findViewById(R.id.remind_add_time_item_tv)).setText((String) items.get(position));
		view.findViewById(R.id.rb_timegougou).setBackgroundResource(position == BaseActivity.selectedTimeIndex
				? R.drawable.select_yao_gougou_bg : R.drawable.select_yao_gougou_un_bg);
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Because the field is static, the choice stays until something assigns it again,
				// even across new instances of this screen.
				BaseActivity.selectedTimeIndex = position;
				notifyDataSetChanged();
			}
		});
		return view;
	}
}
