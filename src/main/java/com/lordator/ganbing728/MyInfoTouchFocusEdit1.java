package com.lordator.ganbing728;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * requestFocus fails unless the view is focusable in touch mode, so both flags are set first.
 */
class MyInfoTouchFocusEdit1 implements View.OnTouchListener {
    private final EditText editText;
    final UserVerificationMyInfoActivity activity;

    MyInfoTouchFocusEdit1(UserVerificationMyInfoActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    public boolean onTouch(View view, MotionEvent event) {
        this.editText.setFocusable(true);
        this.editText.setFocusableInTouchMode(true);
        this.editText.requestFocus();
        this.editText.setSelection(this.editText.getText().length());
        ((InputMethodManager) this.activity.getSystemService("input_method")).showSoftInput(this.editText, 0);
        // Returning false lets the EditText still handle the touch itself.
        return false;
    }
}
