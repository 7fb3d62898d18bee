/*
 * Opens the detail screen for a tapped row. The record at that position in judgeList becomes
 * AppUtil.currentData before JudgeContentDetailActivity is started, and AppUtil's forward
 * transition follows.
 */
package com.lordator.ganbing728;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lordator.ganbing728.util.AppUtil;

/**
*监听响应
* @function
*/
class JudgeItemClickListener implements AdapterView.OnItemClickListener {

	final OwnJudgeActivity activity;

	JudgeItemClickListener(OwnJudgeActivity ownJudgeActivity) {
		this.activity = ownJudgeActivity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The position indexes judgeList directly, as the adapter does, and the shared value is
		// set before startActivity so it is already in place when the detail screen starts.
		AppUtil.currentData = activity.judgeList
				.get(position);

		Intent intent = new Intent();
		intent.setClass(activity,
				JudgeContentDetailActivity.class);

		activity.startActivity(intent);

		AppUtil.skipActivityForward(activity);
	}
}
