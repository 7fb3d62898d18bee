/*
 * Fills a date field on the info screen from a date picker. It stores the chosen year, month and
 * day on the activity, formats them as year-month-day with month and day zero-padded, and writes
 * the text into the EditText whose tag matches currentTagId.
 */
package com.lordator.ganbing728;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;

class MyInfoDateSetListener implements DatePickerDialog.OnDateSetListener {
    final UserVerificationMyInfoActivity activity;

    MyInfoDateSetListener(UserVerificationMyInfoActivity activity) {
        this.activity = activity;
    }

    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        this.activity.selectedYear = year;
        String monthText;
        String dayText;
        // DatePicker months run 0 to 11, so one is added; indexes 0 to 8 (months 1 to 9) get a
        // leading zero, e.g. index 2 gives "03".
        if (month < 9) {
            this.activity.selectedMonth = (month + 1);
            monthText = "0" + this.activity.selectedMonth;
        } else {
            this.activity.selectedMonth = (month + 1);
            monthText = String.valueOf(this.activity.selectedMonth);
        }
        if (day <= 9) {
            this.activity.selectedDay = day;
            dayText = "0" + this.activity.selectedDay;
        } else {
            this.activity.selectedDay = day;
            dayText = String.valueOf(this.activity.selectedDay);
        }
        int widgetsCount = activity.editTexts.size();
        for (int i = 0; i < widgetsCount; ++i) {
            EditText editText = (EditText) this.activity.editTexts.get(i);
            // Only the first EditText whose tag equals currentTagId is written; with no match, no
            // field changes.
            if (((String) editText.getTag(R.id.et_tag_id)).equals(this.activity.currentTagId)) {
                editText.setText(new StringBuilder(String.valueOf(this.activity.selectedYear)).append("-").append(monthText).append("-").append(dayText).toString());
                break;
            }
        }
    }
}
