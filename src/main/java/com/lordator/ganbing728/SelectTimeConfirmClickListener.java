/*
 * Returns the option chosen in Select_Time_Activity as the "time" extra with RESULT_OK, then
 * finishes.
 */
package com.lordator.ganbing728;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lordator.ganbing728.util.AppUtil;

/**
 * 确定: 返回选中的重复选项 "time" (未选中时为空)
 */
class SelectTimeConfirmClickListener implements View.OnClickListener {
	final Select_Time_Activity activity;

	SelectTimeConfirmClickListener(Select_Time_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// An index of -1 means nothing was chosen and returns an empty string; any other value
		// must be a valid index into activity.options.
		intent.putExtra("time", BaseActivity.selectedTimeIndex == -1 ? "" : (String) activity.options.get(BaseActivity.selectedTimeIndex));
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
		AppUtil.skipActivityBack(activity);
	}
}
