/*
 * Adapts a list of CaseForm items to a grid with one cell per form, showing the form's name with
 * the same icon above it.
 */
package com.lordator.ganbing728;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordator.ganbing728.model.CaseForm;

import java.util.List;

/**
 * 检查信息网格: 病历项的各个分组
 */
class GridAdapter extends BaseAdapter {
	final CaseHistoryThreeActivity activity;
	private LayoutInflater inflater;
	private List items;

	GridAdapter(CaseHistoryThreeActivity activity, List items, Context context) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled cell when one is given; only a fresh cell is inflated.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.home_case_historyitem, null);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.home_case_history_item_tv);
		// The dimension resource is read in pixels and used as both width and height.
		int size = activity.getResources().getDimensionPixelSize(R.dimen.CaseHistoryActivity_drawable_size);
		Drawable drawable = activity.getResources().getDrawable(R.drawable.home_case_history_rg_rb_bg);
		// setCompoundDrawables draws nothing unless bounds are set, so the drawable is sized
		// first, for example to 0,0,48,48 for a 48 px dimension.
		drawable.setBounds(0, 0, size, size);
		// The drawable goes in the top slot, so it appears above the text.
		textView.setCompoundDrawables(null, drawable, null, null);
		// Items must be CaseForm instances, or this cast throws.
		textView.setText(((CaseForm) items.get(position)).getName());
		return convertView;
	}
}
