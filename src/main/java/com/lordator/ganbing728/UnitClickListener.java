/*
 * Click listener for the case-history add page that sends every tapped view to
 * AppUtil.showDialogFromTag.
 */
package com.lordator.ganbing728;

import android.view.View;

import com.lordator.ganbing728.util.AppUtil;

/**
 * 视图选择监听
 * 
 *
 */
class UnitClickListener implements View.OnClickListener {
    /**
     * Kept from the constructor; onClick does not read it.
     */
    final CaseHistoryThreeInfoAddActivity activity;
    UnitClickListener(CaseHistoryThreeInfoAddActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens the dialog that the tapped view's tags describe. Unlike TagClickListener, it changes
     * no activity state.
     */
    public void onClick(View v) {
        AppUtil.showDialogFromTag(v);
    }

}
