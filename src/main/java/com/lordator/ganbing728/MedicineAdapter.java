/*
 * Shows a checkable list of medicines. Each item is a map holding a String "name" and a Boolean
 * "checked", and the map itself holds the selection, so callers read the choices back from the
 * same list.
 */
package com.lordator.ganbing728;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * 药物多选列表: 每项为 {name, checked}, 点击一行切换选中状态
 */
class MedicineAdapter extends BaseAdapter {
	final Activity activity;
	private LayoutInflater inflater;
	private List items;

	MedicineAdapter(Activity activity, Context context, List items) {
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
		// A new row is inflated on every call and convertView is ignored, so each row's click
		// listener is bound only to its own item.
		View view = inflater.inflate(R.layout.add_info_yao_item, null);
		final RadioButton check = (RadioButton) view.findViewById(R.id.rb_gougou);
		final Map item = (Map) items.get(position);
		((TextView) view.findViewById(R.id.tv_select_item)).setText((String) item.get("name"));
		// The cast needs "checked" to be present; a missing key gives null, which fails on
		// unboxing.
		check.setChecked((Boolean) item.get("checked"));
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Flips the stored value and the button together, so false becomes true in both
				// and the map and the display agree.
				boolean checked = !(Boolean) item.get("checked");
				item.put("checked", checked);
				check.setChecked(checked);
			}
		});
		return view;
	}
}
