/*
 * Runs once after a layout pass: it unregisters itself, then caps the view at half the display
 * height. E.g. on a 1920 px screen the cap is 960 px; shorter content is left untouched.
 */
package com.lordator.ganbing728.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;

/** 对话框内容布局完成后, 把过高的内容限制在屏幕高度的一半 */
class LayoutReadyListener implements OnGlobalLayoutListener {
	final CustomDialog owner;
	private final Context context;
	private final View view;

	LayoutReadyListener(CustomDialog owner, Context context, View view) {
		this.owner = owner;
		this.context = context;
		this.view = view;
	}

	@Override
	public void onGlobalLayout() {
		// Removing itself first keeps the height change from triggering this listener again on the
		// next layout.
		view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		int max = context.getResources().getDisplayMetrics().heightPixels / 2;
		if (view.getHeight() > max) {
			ViewGroup.LayoutParams params = view.getLayoutParams();
			params.height = max;
			view.setLayoutParams(params);
		}
	}
}
