/*
 * Opens the treatment drug picker for a result under request code 8, then applies the forward
 * screen transition.
 */
package com.lordator.ganbing728;

import android.content.Intent;
import android.view.View;

import com.lordator.ganbing728.util.AppUtil;

/**
 * 打开治疗药品选择页, 结果 "add" 由表单按请求码 8 读取
 */
class DrugClickListener implements View.OnClickListener {
	final CaseHistoryThreeInfoAddActivity activity;

	DrugClickListener(CaseHistoryThreeInfoAddActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.startActivityForResult(new Intent(activity, CaseHistryFourAddTreatActivity.class), 8);
		AppUtil.skipActivityForward(activity);
	}
}
