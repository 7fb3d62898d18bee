package com.lordator.ganbing728;

import android.view.View;

import com.lordator.ganbing728.util.AppUtil;

/**
 * 视图选择监听
 * 
 *
 */
class ViewClickListener implements View.OnClickListener {
    final CaseHistoryThreeInfoAddActivity activity;
    ViewClickListener(CaseHistoryThreeInfoAddActivity createHistoryNewActivity) {
        this.activity = createHistoryNewActivity;
    }

    /**
     * Opens the dialog that the tapped view's tags describe. Unlike TagClickListener, it changes
     * no activity state.
     */
    public void onClick(View v) {
        AppUtil.showDialogFromTag(v);
    }

}
