/*
 * Closes the owning OwnJudgeActivity when the back button is clicked, then runs AppUtil's back
 * transition on that same activity.
 */
package com.lordator.ganbing728;

import android.view.View;

import com.lordator.ganbing728.util.AppUtil;

/**
* 监听按钮返回
* @function
*/
class JudgeBackListener implements View.OnClickListener {
	final OwnJudgeActivity activity;

	JudgeBackListener(OwnJudgeActivity ownJudgeActivity) {
		this.activity = ownJudgeActivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		AppUtil.skipActivityBack(activity);
	}
}
