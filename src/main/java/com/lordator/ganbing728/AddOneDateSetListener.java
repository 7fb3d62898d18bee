/*
 * Writes a date picked in the dialog into the activity's calendar and shows it in the date field
 * as year-month-day.
 */
package com.lordator.ganbing728;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class AddOneDateSetListener implements DatePickerDialog.OnDateSetListener
{
  final CaseHistoryFiveAddOneActivity activity;

  AddOneDateSetListener(CaseHistoryFiveAddOneActivity activity)
  {
    this.activity = activity;
  }

  public void onDateSet(DatePicker view, int year, int month, int day) {
    this.activity.calendar.set(Calendar.YEAR, year);
    this.activity.calendar.set(Calendar.MONTH, month);
    this.activity.calendar.set(Calendar.DAY_OF_MONTH, day);
    // The picker passes a zero-based month, so the third month arrives as 2 and is shown as 3. The
    // calendar keeps the raw value because Calendar.MONTH is also zero-based.
    String date = CaseHistoryFiveAddOneActivity.formatDateField(year) + "-" + CaseHistoryFiveAddOneActivity.formatDateField(month + 1) + "-" + CaseHistoryFiveAddOneActivity.formatDateField(day);
    this.activity.dateText.setText(date);
  }
}
