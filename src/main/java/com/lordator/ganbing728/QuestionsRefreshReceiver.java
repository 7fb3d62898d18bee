/*
 * On any broadcast it receives, empties activity.questions and posts a msgWhatRefresh message to
 * the activity's handler, so the refresh runs on that handler's thread.
 */
package com.lordator.ganbing728;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

/**
 * 刷新返回的对话列表数据
 */
class QuestionsRefreshReceiver extends BroadcastReceiver {
	final QuestionsActivity activity;

	QuestionsRefreshReceiver(QuestionsActivity questionsActivity) {
		this.activity = questionsActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.questions.clear();
		// A new Message is built for each broadcast because a Message already sent cannot be
		// queued again.
		activity.message = new Message();
		activity.message.what = activity.msgWhatRefresh;
		activity.handler.sendMessage(activity.message);
	}
}
