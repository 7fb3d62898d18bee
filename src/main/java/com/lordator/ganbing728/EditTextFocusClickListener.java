/*
 * Click handler that moves input to one given EditText on the my-info page: it makes the field
 * focusable, focuses it, puts the cursor at the end and asks the input method to show the
 * keyboard.
 */
package com.lordator.ganbing728;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class EditTextFocusClickListener implements View.OnClickListener {

	/**
	 * 待获取焦点的编辑文本
	 */
	private final EditText editText;
	/**
	 * 我的信息Activity
	 */
	private final UserVerificationMyInfoActivity activity;
	
	
	
	/**
	 * 实例化编辑文本获取焦点点击侦听器
	 * @param aUserVerificationMyInfoActivity 我的信息Activity
	 * @param aEditText 待获取焦点的编辑文本
	 */
	EditTextFocusClickListener(final UserVerificationMyInfoActivity aUserVerificationMyInfoActivity,
			final EditText aEditText) {
		activity = aUserVerificationMyInfoActivity;
		editText = aEditText;
	}
	
	@Override
	public void onClick(final View v) {
		// Both focus flags are set because the field may start non-focusable, and without
		// focusableInTouchMode requestFocus fails while the device is in touch mode.
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		// The cursor goes after the last character: for the text "abc" the selection is 3.
		editText.setSelection(editText.getText().length());
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, 0);
	}
}
