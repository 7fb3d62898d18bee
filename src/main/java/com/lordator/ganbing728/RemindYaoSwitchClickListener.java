/*
 * Switches a medication reminder, kept as the RadioButton's tag, between status "1" and "0".
 * Switching off cancels its alarm by request code. Switching on saves the repeat, remind time and
 * medicine under ID-prefixed preference keys and starts RemindYaoAddService. Either way the new
 * status is written to reminderDb by row ID.
 */
package com.lordator.ganbing728;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.lordator.ganbing728.model.RemindRecord;
import com.lordator.ganbing728.util.RemindYaoAddService;

/**
 * 打开或关闭一条用药提醒 (记录在按钮的 tag 中): 保存状态, 激活或取消它的闹钟
 */
class RemindYaoSwitchClickListener implements View.OnClickListener {
	final RemindYaoListAdapter adapter;
	private final RadioButton button;

	RemindYaoSwitchClickListener(RemindYaoListAdapter adapter, RadioButton button) {
		this.adapter = adapter;
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		RemindYaoActivity activity = adapter.activity;
		RemindRecord r = (RemindRecord) button.getTag();
		// Any status other than "1", including null, counts as off, so the click switches it on.
		if ("1".equals(r.getStatus())) {
			r.setStatus("0");
			button.setBackgroundResource(R.drawable.verification_tv_btnbg_unchecked);
			RemindYaoAddService.cancel(activity, r.getRequestCode());
		} else {
			r.setStatus("1");
			button.setBackgroundResource(R.drawable.verification_tv_btnbg_checked);
			BaseActivity.setReady(true);
			// The values are committed before startService, so they are already saved when the
			// service starts.
			activity.getSharedPreferences("repeatstriString", Context.MODE_PRIVATE).edit().putString(r.getId() + "repeatstriString", r.getRepeat())
					.putString(r.getId() + "repeatstriString2", r.getRemindTime()).commit();
			activity.getSharedPreferences("Remind_MedicineUtil", Context.MODE_PRIVATE).edit().putString(r.getId() + "MedicineUtil", r.getMedicine()).commit();
			Intent intent = new Intent(activity, RemindYaoAddService.class);
			intent.putExtra("requestCode", r.getRequestCode());
			intent.putExtra("medichID", r.getId());
			intent.putExtra("dateTimeyao", r.getBeginDate() + " " + r.getMedTime());
			activity.startService(intent);
		}
		// The tag object was changed above, so the row's record and the database agree after the
		// click.
		activity.reminderDb.updateStatus(r.getRowId(), r.getStatus());
	}
}
