/*
 * Moves from the score result screen to OwnJudgeActivity and finishes the result screen, so Back
 * does not return to it; skipActivityForward runs after the start.
 */
package com.lordator.ganbing728;

import android.content.Intent;
import android.view.View;

import com.lordator.ganbing728.util.AppUtil;

class OwnJudgeClickListener implements View.OnClickListener {
    final JudgeScoreResultActivity activity;

    OwnJudgeClickListener(JudgeScoreResultActivity judgeScoreResultActivity) {
        this.activity = judgeScoreResultActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, OwnJudgeActivity.class);
        activity.startActivity(intent);
        activity.finish();
        AppUtil.skipActivityForward(activity);
    }
}
