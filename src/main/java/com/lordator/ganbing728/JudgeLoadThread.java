/*
 * Background thread that prepares a Looper for itself, then calls OwnJudgeActivity.loadDataPage to
 * load the records.
 */
package com.lordator.ganbing728;

import android.os.Looper;

/**
*Judge 线程加载
* @function
*/
class JudgeLoadThread extends Thread {

	final OwnJudgeActivity activity;

	JudgeLoadThread(OwnJudgeActivity ownJudgeActivity) {
		this.activity = ownJudgeActivity;
	}

	@Override
	public void run() {
		
		Looper.prepare();
		activity.loadDataPage();// 加载数据
	}
}
