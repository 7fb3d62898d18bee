/*
 * Multi-select list over maps that hold a name and a checked flag. Each row shows a RadioButton
 * set from the flag, and both the row and the button get a RadioToggleListener for that position.
 */
package com.lordator.ganbing728;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import java.util.List;
import java.util.Map;

/**
 * 多选药物列表, 每项是 {name, checked} 的 Map, 点击行或单选钮切换选中
 */
public class SelectItemAdapter extends BaseAdapter {
	final UseDrugControlActivity activity;
	List dataList;
	LayoutInflater inflater;

	public SelectItemAdapter(UseDrugControlActivity activity, Context context, List dataList) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
		// The caller's list is kept as given, with no copy, so the caller and this adapter see the
		// same maps.
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new holder is built on every call and convertView is ignored.
		SelectItemViewHolder holder = new SelectItemViewHolder(this);
		Map item = (Map) dataList.get(position);
		RadioButton radioButton = holder.getRadioButton();
		// Boolean.TRUE.equals shows a missing or null flag as unchecked.
		radioButton.setChecked(Boolean.TRUE.equals(item.get("checked")));
		holder.getTextView().setText((String) item.get("name"));
		holder.getView().setOnClickListener(new RadioToggleListener(this, position, radioButton));
		radioButton.setOnClickListener(new RadioToggleListener(this, position, radioButton));
		return holder.getView();
	}
}
