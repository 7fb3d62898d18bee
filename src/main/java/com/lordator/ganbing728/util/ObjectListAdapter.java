/*
 * Backs the list of choices in a CustomDialog. Each entry is drawn as a padded TextView that shows
 * String.valueOf of the item. Tapping an entry closes the owner's dialog, looks the item up in
 * owner.extras, and passes that ButtonAction with the stored object to
 * owner.invokeParameterMethod.
 */
package com.lordator.ganbing728.util;

import java.util.List;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordator.ganbing728.model.ButtonAction;

/** 选项列表: 点击一项时调用 extras 中该项的 ButtonAction 方法 */
class ObjectListAdapter extends BaseAdapter {
	final CustomDialog owner;
	private final Context context;
	private final List items;
	private final Object object;

	ObjectListAdapter(CustomDialog owner, Context context, List items, Object object) {
		this.owner = owner;
		this.context = context;
		this.items = items;
		this.object = object;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows and getView is never asked for
		// one.
		return items == null ? 0 : items.size();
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
		// A new row is built on every call, and convertView is never reused.
		TextView row = new TextView(context);
		// This turns 14 dp of padding into pixels; at density 2.0 it is 28 px on each side.
		int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
		row.setPadding(pad, pad, pad, pad);
		row.setTextSize(16);
		final Object item = items.get(position);
		row.setText(String.valueOf(item));
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				owner.dialog.dismiss();
				// The dialog is dismissed first. The ButtonAction is whatever extras maps this
				// item to, cast without a check, so every item's entry must be a ButtonAction or
				// null.
				owner.invokeParameterMethod(object, (ButtonAction) owner.extras.get(item));
			}
		});
		return row;
	}
}
