/*
 * Cancels the add-treatment screen: it finishes without a result and plays the back transition.
 */
package com.lordator.ganbing728;

import android.view.View;

import com.lordator.ganbing728.util.AppUtil;

/**
 * 取消点击监听，结束回退
 */
class FinishClickListener implements View.OnClickListener {
    final CaseHistryFourAddTreatActivity activity;

    FinishClickListener(CaseHistryFourAddTreatActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // 结束
        activity.finish();
        // No result was set, so the caller receives RESULT_CANCELED.
        AppUtil.skipActivityBack(activity);
    }
}
