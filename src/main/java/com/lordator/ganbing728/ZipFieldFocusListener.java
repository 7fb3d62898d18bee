/*
 * Acts on activity.zipEdit no matter which view reports the touch, and does so on every touch
 * event, not just the first press.
 */
package com.lordator.ganbing728;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Touching the zip field makes it editable, focuses it, puts the cursor at the end and opens the
 * keyboard.
 */
class ZipFieldFocusListener implements View.OnTouchListener {

	/**
	 * 我的账户Activity
	 */
	private final UserVerificationMyAccountActivity activity;
	
	
	
	/**
	 * 实例化焦点侦听器
	 * @param aUserVerificationMyAccountActivity 我的账户Activity
	 */
	ZipFieldFocusListener(final UserVerificationMyAccountActivity aUserVerificationMyAccountActivity) {
		activity = aUserVerificationMyAccountActivity;
	}
	
	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		// Both focusable flags must be on before requestFocus, which does nothing on a view that
		// cannot take focus.
		activity.zipEdit.setFocusable(true);
		activity.zipEdit.setFocusableInTouchMode(true);
		activity.zipEdit.requestFocus();
		// Selecting at the text length puts the cursor after the last character; for "12345" that
		// is index 5.
		activity.zipEdit.setSelection(activity.zipEdit.getText().length());
		// The keyboard is requested with no flags.
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(activity.zipEdit, 0);
		// Returning false lets the touch still reach the field's own handling.
		return false;
	}

}
