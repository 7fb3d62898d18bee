/*
 * On each broadcast it receives, it builds the question views on the activity and then posts
 * message 11, which makes uiHandler close the loading dialog.
 */
package com.lordator.ganbing728;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 本地评估表广播监听对象
 *
 */
class JudgeAnswerReceiver extends BroadcastReceiver {
    final JudgeAnswerActivity activity;

    JudgeAnswerReceiver(JudgeAnswerActivity judgeAnswerActivity) {
        activity = judgeAnswerActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.buildQuestionViews();
        activity.uiHandler.sendEmptyMessage(11);
    }
}
