/*
 * Back button handler for the judge content detail screen: it finishes the activity, then passes
 * the activity to the shared helper for the backward transition.
 */
package com.lordator.ganbing728;

import android.view.View;

import com.lordator.ganbing728.util.AppUtil;

class JudgeDetailBackListener implements View.OnClickListener {
    final JudgeContentDetailActivity activity;

    JudgeDetailBackListener(JudgeContentDetailActivity judgeContentDetailActivity) {
        this.activity = judgeContentDetailActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
        AppUtil.skipActivityBack(activity);
    }
}
