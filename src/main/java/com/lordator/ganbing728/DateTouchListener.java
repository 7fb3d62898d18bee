/*
 * On finger release over a form row, finds each child that carries a dialog tag, records the row's
 * field id on the activity and opens that child's dialog.
 */
package com.lordator.ganbing728;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lordator.ganbing728.util.AppUtil;

/**
 * 点击日期所在的行时打开该行日期框的日期对话框
 */
class DateTouchListener implements View.OnTouchListener {
	final CaseHistoryThreeInfoAddActivity activity;

	DateTouchListener(CaseHistoryThreeInfoAddActivity activity) {
		this.activity = activity;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			ViewGroup group = (ViewGroup) v;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (group.getChildAt(i).getTag(R.id.id_dialog) != null) {
					activity.tappedFieldId = (String) v.getTag(R.id.et_tag_id);
					AppUtil.showDialogFromTag(group.getChildAt(i));
				}
			}
		}
		// Returning true for every event consumes the down event as well, which the row needs in
		// order to receive the later up.
		return true;
	}
}
