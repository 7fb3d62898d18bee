/*
 * Finishes any activity without setting a result, so the caller gets RESULT_CANCELED unless a
 * result was set earlier, then plays the back transition.
 */
package com.lordator.ganbing728;

import android.app.Activity;
import android.view.View;

import com.lordator.ganbing728.util.AppUtil;

/**
 * 返回: 不设置结果, 关闭选择页面
 */
class SelectBackClickListener implements View.OnClickListener {
	final Activity activity;

	SelectBackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		AppUtil.skipActivityBack(activity);
	}
}
