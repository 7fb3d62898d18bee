package com.lordator.ganbing728;

import android.view.MotionEvent;
import android.view.View;

import com.lordator.ganbing728.util.AppUtil;

/**
 * Passes every touch event on the view to AppUtil.showDialogFromTag and never consumes it.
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
		AppUtil.showDialogFromTag(v);
		return false;
	}
}
