package com.lordator.ganbing728;

import android.view.View;

    class CaseHistoryAddOneClick implements View.OnClickListener {
    final CaseHistoryFiveAddOneActivity activity;

    CaseHistoryAddOneClick(CaseHistoryFiveAddOneActivity activity) {
        this.activity = activity;
    }

    /**
     * The clicked view is ignored; every click adds through the activity.
     */
    public void onClick(View view) {
        this.activity.addCaseHistory();
    }
}
