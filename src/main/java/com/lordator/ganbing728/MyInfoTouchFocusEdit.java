/*
 * Touch listener that activates a given EditText on the my-info screen: on each touch event it
 * makes the field focusable, focuses it, puts the cursor at the end and requests the soft
 * keyboard.
 */
package com.lordator.ganbing728;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

    class MyInfoTouchFocusEdit implements View.OnTouchListener {
    final UserVerificationMyInfoActivity activity;
    private final EditText editText;

    MyInfoTouchFocusEdit(UserVerificationMyInfoActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    /**
     * Runs for down, move and up events alike, so the focus and keyboard calls repeat within one
     * gesture.
     */
    public boolean onTouch(View view, MotionEvent event) {
        // requestFocus fails unless the view is focusable in touch mode, so both flags are set
        // first.
        this.editText.setFocusable(true);
        this.editText.setFocusableInTouchMode(true);
        this.editText.requestFocus();
        // The cursor index equals the text length, so "abc" puts the cursor at 3.
        this.editText.setSelection(this.editText.getText().length());
        ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.editText, 0);
        // Returning false lets the EditText still handle the touch itself.
        return false;
    }
}
