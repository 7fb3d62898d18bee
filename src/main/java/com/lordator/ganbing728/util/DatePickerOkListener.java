/*
 * Status 1 builds a date from the DatePicker; any other status builds a time from the TimePicker.
 * The text goes to the EditText if present, else to the TextView, and the dialog then closes. The
 * resId and format arguments are accepted but not stored.
 */
package com.lordator.ganbing728.util;

import java.util.List;

import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

/** 日期/时间对话框的确定: 写入 yyyy-MM-dd 或 HH:mm */
class DatePickerOkListener implements View.OnClickListener {
	final CustomDialog owner;
	private final int status;
	private final EditText editText;
	private final DatePicker datePicker;
	private final TextView textView;
	private final TimePicker timePicker;

	DatePickerOkListener(CustomDialog owner, int status, EditText editText, DatePicker datePicker,
			TextView textView, List resId, String format, TimePicker timePicker) {
		this.owner = owner;
		this.status = status;
		this.editText = editText;
		this.datePicker = datePicker;
		this.textView = textView;
		this.timePicker = timePicker;
	}

	@Override
	public void onClick(View v) {
		String value;
		if (status == 1) {
			// DatePicker months are zero-based, hence the + 1; e.g. January arrives as 0 and is
			// written as month 1.
			value = datePicker.getYear() + "-" + owner.formatTwoDigits(datePicker.getMonth() + 1) + "-"
					+ owner.formatTwoDigits(datePicker.getDayOfMonth());
		} else {
			value = owner.formatTwoDigits(timePicker.getCurrentHour()) + ":"
					+ owner.formatTwoDigits(timePicker.getCurrentMinute());
		}
		// If both views are null, the value is discarded but the dialog still closes.
		if (editText != null) {
			editText.setText(value);
		} else if (textView != null) {
			textView.setText(value);
		}
		owner.dialog.dismiss();
	}
}
