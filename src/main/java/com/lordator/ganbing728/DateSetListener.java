/*
 * Stores the date chosen in a picker dialog on the form activity, both as three separate fields
 * and as one joined string.
 */
package com.lordator.ganbing728;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DateSetListener implements DatePickerDialog.OnDateSetListener {
	final CaseHistoryThreeInfoAddActivity activity;

	DateSetListener(CaseHistoryThreeInfoAddActivity activity) {
		this.activity = activity;
	}

	public void onDateSet(DatePicker view, int year, int month, int day) {
		activity.pickedYear = year;
		activity.pickedMonth = month;
		activity.pickedDay = day;
		// Picker months are zero-based, so month 0 and day 9 give "<year>-1-9", with no zero
		// padding.
		activity.pickedDate = year + "-" + (month + 1) + "-" + day;
	}
}
