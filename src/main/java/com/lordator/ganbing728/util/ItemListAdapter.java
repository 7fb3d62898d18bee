/*
 * Backs the CustomDialog choice list. Each row shows the name of a Department from choices, and
 * its box is checked when the owner's checkedPositions contains that position. Rows whose position
 * is in otherPositions show the owner's otherText in an extra field. A click calls
 * toggleCheckedItem.
 */
package com.lordator.ganbing728.util;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lordator.ganbing728.R;
import com.lordator.ganbing728.model.Department;

/** 带选择框的列表项, 行的 id 即其位置 */
class ItemListAdapter extends BaseAdapter {
	final CustomDialog owner;
	private final Context context;
	private final List choices;

	ItemListAdapter(CustomDialog owner, Context context, List choices) {
		this.owner = owner;
		this.context = context;
		this.choices = choices;
	}

	@Override
	public int getCount() {
		return choices == null ? 0 : choices.size();
	}

	@Override
	public Object getItem(int position) {
		// Items must be Department objects because getView casts them; any other type throws
		// ClassCastException.
		return choices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflates a new row on every call and ignores convertView, so each row's state is rebuilt
		// from the owner's maps rather than taken from a recycled view.
		View row = LayoutInflater.from(context).inflate(R.layout.dialog_list_item, null);
		row.setId(position);
		((TextView) row.findViewById(R.id.textTitle)).setText(((Department) choices.get(position)).getName());
		((CheckBox) row.findViewById(R.id.list_checkbox)).setChecked(owner.checkedPositions.containsKey(position));
		if (owner.otherPositions.containsKey(position)) {
			EditText other = (EditText) row.findViewById(R.id.et_text);
			other.setVisibility(View.VISIBLE);
			other.setText(owner.otherText);
		}
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				owner.toggleCheckedItem(position);
			}
		});
		return row;
	}
}
