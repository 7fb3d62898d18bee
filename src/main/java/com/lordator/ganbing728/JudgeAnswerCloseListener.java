/*
 * Click listener that finishes the assessment answer screen and then runs AppUtil's backward
 * transition on it; nothing is saved first.
 */
package com.lordator.ganbing728;

import android.view.View;

import com.lordator.ganbing728.util.AppUtil;

/**
 * 点击后关闭页面的监听对象
 *
 */
class JudgeAnswerCloseListener implements View.OnClickListener {
    final JudgeAnswerActivity activity;

    JudgeAnswerCloseListener(JudgeAnswerActivity judgeAnswerActivity) {
        activity = judgeAnswerActivity;
    }

    public void onClick(View v) {
        activity.finish();
        // 动画
        AppUtil.skipActivityBack(activity);
    }
}
