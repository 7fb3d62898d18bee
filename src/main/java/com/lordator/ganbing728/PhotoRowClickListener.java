/*
 * A click anywhere on the photo row acts like the activity's addPhotoButton, opening the dialog
 * that AppUtil.showDialogFromTag builds from that button.
 */
package com.lordator.ganbing728;

import android.view.View;

import com.lordator.ganbing728.util.AppUtil;

/**
 * 点击拍照行时打开添加图片按钮的拍照/相册对话框
 */
class PhotoRowClickListener implements View.OnClickListener {
	final CaseHistoryThreeInfoAddActivity activity;

	PhotoRowClickListener(CaseHistoryThreeInfoAddActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		AppUtil.showDialogFromTag(activity.addPhotoButton);
	}
}
