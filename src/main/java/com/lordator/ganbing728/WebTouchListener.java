/*
 * Makes the web page view take focus on a touch, so inputs inside the page can open the keyboard.
 */
package com.lordator.ganbing728;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸网页时让其取得焦点, 网页中的输入框才能弹出键盘
 */
class WebTouchListener implements View.OnTouchListener {
	final CaseHistorySixActivityWebview activity;

	WebTouchListener(CaseHistorySixActivityWebview activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Acts only on ACTION_DOWN, and only when the view is not already focused.
		if (event.getAction() == MotionEvent.ACTION_DOWN && !v.hasFocus()) {
			v.requestFocus();
		}
		// Returning false lets the view handle the touch normally.
		return false;
	}
}
