/*
 * Touch listener for the account page's address EditText, reached through the activity's
 * addressEdit field, which must be assigned before any touch arrives.
 */
package com.lordator.ganbing728;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Touching the address field makes it editable, focuses it, puts the cursor at the end and opens
 * the keyboard.
 */
class AddressFieldFocusListener implements View.OnTouchListener {

	/**
	 * 我的账户Activity
	 */
	private final UserVerificationMyAccountActivity activity;
	
	
	
	/**
	 * 实例化焦点侦听器
	 * @param aUserVerificationMyAccountActivity 我的账户Activity
	 */
	AddressFieldFocusListener(final UserVerificationMyAccountActivity aUserVerificationMyAccountActivity) {
		activity = aUserVerificationMyAccountActivity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Both focusable flags are set before requestFocus, which does not give focus to a view
		// that is not focusable in touch mode.
		activity.addressEdit.setFocusable(true);
		activity.addressEdit.setFocusableInTouchMode(true);
		activity.addressEdit.requestFocus();
		// The selection index equals the text length, so for a 12-character address the cursor
		// lands at index 12, after the last character.
		activity.addressEdit.setSelection(activity.addressEdit.getText().length());
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(activity.addressEdit, 0);
		// Returning false lets the touch still reach the field's own handling.
		return false;
	}

}
