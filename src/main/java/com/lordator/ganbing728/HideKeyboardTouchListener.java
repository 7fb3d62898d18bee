package com.lordator.ganbing728;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lordator.ganbing728.util.AppUtil;

/**
 * Hides the keyboard and passes every touch event on the view to AppUtil.showDialogFromTag, and
 * never consumes it.
 */
class HideKeyboardTouchListener implements View.OnTouchListener {

	/**
	 * 我的账户Activity
	 */
	private final UserVerificationMyAccountActivity activity;
	
	
	
	/**
	 * 实例化侦听器
	 * @param aUserVerificationMyAccountActivity 我的账户Activity
	 */
	HideKeyboardTouchListener(final UserVerificationMyAccountActivity aUserVerificationMyAccountActivity) {
		activity = aUserVerificationMyAccountActivity;
	}
	
	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		AppUtil.showDialogFromTag(v);
		return false;
	}
}
