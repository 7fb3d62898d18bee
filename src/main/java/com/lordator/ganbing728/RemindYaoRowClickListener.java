/*
 * Opens the medication reminder editor, through the adapter's activity, for the row position fixed
 * at construction.
 */
package com.lordator.ganbing728;

import android.view.View;

/**
 * 点击用药提醒打开编辑页面
 */
class RemindYaoRowClickListener implements View.OnClickListener {
	final RemindYaoListAdapter adapter;
	private final int position;

	RemindYaoRowClickListener(RemindYaoListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.openEditActivity(position);
	}
}
