/*
 * On message 1, wraps the activity's drug items in a new MedicineAdapter and sets it on the list.
 * Other messages only go to the base Handler.
 */
package com.lordator.ganbing728;

import android.os.Handler;
import android.os.Message;

/**
 * 药物加载完成后显示选择列表
 */
class SelectYaoHandler extends Handler {
	final Select_Yao_Activity activity;

	SelectYaoHandler(Select_Yao_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.adapter = new MedicineAdapter(activity, activity, activity.getDrugItems());
			activity.listView.setAdapter(activity.adapter);
		}
		super.handleMessage(msg);
	}
}
