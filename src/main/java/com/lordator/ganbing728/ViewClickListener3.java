package com.lordator.ganbing728;

import android.view.View;

import com.lordator.ganbing728.util.AppUtil;

/**
 * 视图点击监听
 *
 *
 */
class ViewClickListener3 implements View.OnClickListener {

    final CaseHistoryThreeInfoAddActivity activity;

    ViewClickListener3(CaseHistoryThreeInfoAddActivity createHistoryNewActivity2) {
        this.activity = createHistoryNewActivity2;
    }

    /**
     * Opens the dialog that the tapped view's tags describe. Unlike TagClickListener, it changes
     * no activity state.
     */
    public void onClick(View v) {
        AppUtil.showDialogFromTag(v);
    }
}
