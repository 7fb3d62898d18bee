/*
 * Makes the account screen's contact phone field usable on touch: the field becomes focusable,
 * takes focus, gets the cursor at its end and has the soft keyboard requested, all through the
 * activity it holds.
 */
package com.lordator.ganbing728;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Touching the contact phone field makes it editable, focuses it, puts the cursor at the end and
 * opens the keyboard.
 */
class ContactPhoneFieldFocusListener implements View.OnTouchListener {

	/**
	 * 我的账户Activity
	 */
	private final UserVerificationMyAccountActivity activity;
	
	
	
	/**
	 * 实例化焦点侦听器
	 * @param aUserVerificationMyAccountActivity 我的账户Activity
	 */
	ContactPhoneFieldFocusListener(final UserVerificationMyAccountActivity aUserVerificationMyAccountActivity) {
		activity = aUserVerificationMyAccountActivity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Both focusable flags are set before requestFocus, because a view that is not focusable
		// in touch mode refuses focus from a touch.
		activity.contactPhoneEdit.setFocusable(true);
		activity.contactPhoneEdit.setFocusableInTouchMode(true);
		activity.contactPhoneEdit.requestFocus();
		// The selection index equals the text length, so a field holding 11 digits puts the cursor
		// at 11.
		activity.contactPhoneEdit.setSelection(activity.contactPhoneEdit.getText().length());
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(activity.contactPhoneEdit, 0);
		// Returning false lets the touch still reach the field's own handling.
		return false;
	}

}
