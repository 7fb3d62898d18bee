/*
 * Click handler for the diary date field on page one; it only delegates to the activity's
 * showDatePicker, which opens a date dialog seeded from the activity's calendar.
 */
package com.lordator.ganbing728;

import android.view.View;

    class AddOneDateClickListener implements View.OnClickListener {
    final CaseHistoryFiveAddOneActivity activity;

    AddOneDateClickListener(CaseHistoryFiveAddOneActivity activity) {
        this.activity = activity;
    }

    /**
     * The clicked view is ignored; every click adds through the activity.
     */
    public void onClick(View view) {
        this.activity.showDatePicker();
    }
}
