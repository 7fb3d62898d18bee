/*
 * Asks the adapter's activity to confirm deleting the row at the stored position. Returning true
 * consumes the long press, so no click follows it.
 */
package com.lordator.ganbing728;

import android.view.View;

/**
 * 长按用药提醒询问是否删除
 */
class RemindYaoRowLongClickListener implements View.OnLongClickListener {
	final RemindYaoListAdapter adapter;
	private final int position;

	RemindYaoRowLongClickListener(RemindYaoListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View v) {
		adapter.activity.showDeleteConfirm(position);
		return true;
	}
}
