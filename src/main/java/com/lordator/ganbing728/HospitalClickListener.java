/*
 * Opens the hospital search screen for a result under request code 99, either on a click or when a
 * finger lifts.
 */
package com.lordator.ganbing728;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.lordator.ganbing728.util.AppUtil;

/**
 * 打开医院搜索, 结果 "name" 由表单按请求码 99 读取
 */
class HospitalClickListener implements View.OnClickListener, View.OnTouchListener {
	final CaseHistoryThreeInfoAddActivity activity;

	HospitalClickListener(CaseHistoryThreeInfoAddActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.startActivityForResult(new Intent(activity, HospitalSearch.class), 99);
		AppUtil.skipActivityForward(activity);
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			onClick(v);
		}
		// Consuming every touch event, including the down, keeps the view's own handling out of
		// the gesture, so each release opens the search once.
		return true;
	}
}
