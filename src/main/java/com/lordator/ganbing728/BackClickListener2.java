package com.lordator.ganbing728;

import android.view.View;

import com.lordator.ganbing728.util.AppUtil;

class BackClickListener2 implements View.OnClickListener {
    final JudgeContentDetailActivity activity;

    BackClickListener2(JudgeContentDetailActivity judgeContentDetailActivity) {
        this.activity = judgeContentDetailActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
        AppUtil.skipActivityBack(activity);
    }
}
