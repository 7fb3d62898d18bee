/*
 * Back button handler for the diary screen: it finishes the activity, then passes the activity to
 * the shared helper for the backward transition.
 */
package com.lordator.ganbing728;

import android.view.View;

import com.lordator.ganbing728.util.AppUtil;

class DiaryBackClickListener implements View.OnClickListener {
	final CaseHistoryFiveActivity activity;

	DiaryBackClickListener(CaseHistoryFiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
		AppUtil.skipActivityBack(activity);
	}
}
