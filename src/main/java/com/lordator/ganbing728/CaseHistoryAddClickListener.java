/*
 * Opens the add page from the case list: each click copies the list activity's diaryFields into
 * the static BaseActivity field, then starts CaseHistoryFiveAddOneActivity and runs the forward
 * transition helper.
 */
package com.lordator.ganbing728;

import android.content.Intent;
import android.view.View;

import com.lordator.ganbing728.util.AppUtil;

class CaseHistoryAddClickListener implements View.OnClickListener {

	/**
	 * 病例列表
	 */
	private final CaseHistoryFiveActivity activity;
	
	
	
	/**
	 * 实例化添加点击侦听器
	 * @param aCaseHistoryFiveActivity 病例列表
	 */
	CaseHistoryAddClickListener(final CaseHistoryFiveActivity aCaseHistoryFiveActivity) {
		activity = aCaseHistoryFiveActivity;
	}
	
	@Override
	public void onClick(final View v) {
		Intent intent = new Intent(activity, CaseHistoryFiveAddOneActivity.class);
		BaseActivity.diaryFields = activity.diaryFields;// BaseActivity.remindList作为两个页面的存储通道
		activity.startActivity(intent);
		AppUtil.skipActivityForward(activity);
	}
}
