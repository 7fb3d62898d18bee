/*
 * Runs on the main thread and fills the drug-control list once the drugs are loaded.
 */
package com.lordator.ganbing728;

import android.os.Handler;
import android.os.Message;

/**
 * 药物加载完成后显示控制用药选择列表
 */
class UseDrugHandler extends Handler {
	final UseDrugControlActivity activity;

	UseDrugHandler(UseDrugControlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Only what 1 is handled; each one builds a new SelectItemAdapter from getDrugItems and
		// replaces the list's adapter.
		if (msg.what == 1) {
			activity.adapter = new SelectItemAdapter(activity, activity, activity.getDrugItems());
			activity.listView.setAdapter(activity.adapter);
		}
		super.handleMessage(msg);
	}
}
