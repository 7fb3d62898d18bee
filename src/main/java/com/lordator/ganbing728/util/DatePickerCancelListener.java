/*
 * Takes the same arguments as DatePickerOkListener but keeps only the owner, so a click just
 * dismisses the dialog through ListDismissListener.
 */
package com.lordator.ganbing728.util;

import java.util.List;

import android.widget.EditText;
import android.widget.TextView;

/** 日期/时间对话框的取消: 关闭对话框 */
class DatePickerCancelListener extends ListDismissListener {
	DatePickerCancelListener(CustomDialog owner, int status, List resId, String format, EditText editText,
			TextView textView) {
		super(owner);
	}
}
