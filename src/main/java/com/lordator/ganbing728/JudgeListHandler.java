/*
 * Runs on the main thread once OwnJudgeActivity's records are loaded. It dismisses the progress
 * dialog, attaches a fresh JudgeListAdapter to judgeListView, sorts judgeList by entry date and
 * fills the next-assessment label. Any exception is logged with the activity's name instead of
 * being thrown.
 */
package com.lordator.ganbing728;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lordator.ganbing728.adapter.EntryDateComparator;
import com.lordator.ganbing728.util.AppUtil;

import java.util.Collections;
import java.util.Date;

/**
*listView 处理
* @function
*/
class JudgeListHandler extends Handler {
	final OwnJudgeActivity activity;

	JudgeListHandler(OwnJudgeActivity ownJudgeActivity) {
		this.activity = ownJudgeActivity;
	}

	/**
	 * Closes the dialog. When records exist, sorts them by date and shows the last
	 * one's evaluation time as the next assessment date.
	 */
	@Override
	public void handleMessage(Message msg) {
		try {
			AppUtil.closeDialogIfShown(activity);
			if (activity.judgeList != null && activity.judgeList.size() > 0) {
				activity.judgeListView
						.setAdapter(new JudgeListAdapter(activity,
								activity));

				// Sorting in place after setAdapter still changes the rows, because the adapter
				// reads judgeList live and draws the sorted order.
				Collections.sort(activity.judgeList, new EntryDateComparator(true));

				if (activity.judgeList != null
						&& activity.judgeList.size() > 0) {
					activity.nextJudgeDateView
							.setText("下次评估时间："
									+ activity.judgeList.get(
											activity.judgeList.size() - 1)
											.getEvalTime());
				} else {
					Date d = new Date();
					activity.nextJudgeDateView.setText("下次评估时间："
							+ d.toLocaleString());
				}

			}
		} catch (Exception ex) {
			Log.d("error",
					"OwnJudgeActivity---handleMessage" + ex.getMessage());
		}

	}
}
