package com.lordator.ganbing728;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * Fills the date field from the picker and keeps the activity's calendar in step with the chosen
 * date.
 */
class AddOneDateSetListener implements DatePickerDialog.OnDateSetListener
{
  final CaseHistoryFiveAddOneActivity activity;

  AddOneDateSetListener(CaseHistoryFiveAddOneActivity activity)
  {
    this.activity = activity;
  }

  public void onDateSet(DatePicker view, int year, int month, int day) {
    // Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH
    this.activity.calendar.set(1, year);
    this.activity.calendar.set(2, month);
    this.activity.calendar.set(5, day);
    // DatePicker months start at zero, so picking March gives month 2 for the calendar and shows 3
    // in the text.
    String date = CaseHistoryFiveAddOneActivity.formatDateField(this.activity, year) + "-" + CaseHistoryFiveAddOneActivity.formatDateField(this.activity, month + 1) + "-" + CaseHistoryFiveAddOneActivity.formatDateField(this.activity, day);
    this.activity.dateText.setText(date);
  }
}
