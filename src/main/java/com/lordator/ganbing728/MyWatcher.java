/*
 * Recomputes an auto-sum field after any edit to a watched field. Each id after the colon in logic
 * is looked up in the activity's views map, their numeric values are added, and the total is
 * written to the target rounded to two decimals.
 */
package com.lordator.ganbing728;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * 自动计算字段: logic 为 "目标:id1,id2", 目标框显示各来源框数值之和
 */
class MyWatcher implements TextWatcher {
	final CaseHistoryThreeInfoAddActivity activity;
	private final EditText source;
	private final String logic;
	private final String targetKey;
	private final View target;

	MyWatcher(CaseHistoryThreeInfoAddActivity activity, EditText source, String logic, String targetKey, View target) {
		this.activity = activity;
		this.source = source;
		this.logic = logic;
		this.targetKey = targetKey;
		this.target = target;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		double sum = 0;
		// logic must contain a colon followed by the ids; without a colon, split(":")[1] throws.
		for (String id : logic.split(":")[1].split(",")) {
			View view = (View) activity.viewsById.get(id);
			// A missing or non-EditText source counts as empty, and any empty or non-numeric
			// source clears the target instead of writing a partial sum.
			String text = view instanceof EditText ? ((EditText) view).getText().toString().trim() : "";
			if ("".equals(text)) {
				((EditText) target).setText("");
				return;
			}
			try {
				// Sums are rounded when written: sources "1.234" and "2" give 3.234, which is
				// shown as 3.23, while "1.5" and "2" give "3.5".
				sum += Double.parseDouble(text);
			} catch (NumberFormatException e) {
				((EditText) target).setText("");
				return;
			}
		}
		((EditText) target).setText(String.valueOf(Math.round(sum * 100) / 100.0));
	}
}
