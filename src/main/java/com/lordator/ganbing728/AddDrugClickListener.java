/*
 * Click handler for the list-footer add button: it opens AddMedicineActivity with request code 1,
 * so the calling activity's onActivityResult must check code 1 and read the "name" extra.
 */
package com.lordator.ganbing728;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lordator.ganbing728.util.AppUtil;

/**
 * 列表底部"添加药物": 打开添加药物页面 (请求码1, 返回 "name")
 */
class AddDrugClickListener implements View.OnClickListener {
	final Activity activity;

	AddDrugClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivityForResult(new Intent(activity, AddMedicineActivity.class), 1);
		AppUtil.skipActivityForward(activity);
	}
}
