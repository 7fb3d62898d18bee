/*
 * Closes the assessment screen's dialog on every message and ignores msg.what, so codes 0 and 11
 * both just end the loading dialog.
 */
package com.lordator.ganbing728;

import android.os.Handler;
import android.os.Message;

import com.lordator.ganbing728.util.AppUtil;

class JudgeAnswerHandler extends Handler {
    final JudgeAnswerActivity activity;

    JudgeAnswerHandler(JudgeAnswerActivity judgeAnswerActivity) {
        activity = judgeAnswerActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        AppUtil.closeDialogIfShown(activity);
    }
}
