/*
 * Removes a saved image from both pendingPhotos and the current record, using the clicked view's
 * tag as the key, and then removes its row from layout.
 */
package com.lordator.ganbing728;

import android.view.View;
import android.widget.LinearLayout;

/**
 * 删除编辑记录里已保存的图片
 */
class SavedPhotoDeleteListener implements View.OnClickListener {
	final CaseHistoryThreeInfoAddActivity activity;
	private final LinearLayout layout;

	SavedPhotoDeleteListener(CaseHistoryThreeInfoAddActivity activity, LinearLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}

	public void onClick(View v) {
		activity.pendingPhotos.remove(v.getTag());
		BaseActivity.currentRecord.getImages().remove(v.getTag());
		// The button must sit two levels below a direct child of layout.
		layout.removeView((View) v.getParent().getParent());
	}
}
