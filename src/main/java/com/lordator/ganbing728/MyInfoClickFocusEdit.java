/*
 * Click listener that activates a given EditText on the my-info screen: it makes the field
 * focusable, focuses it, moves the cursor to the end and asks the input method to show the
 * keyboard.
 */
package com.lordator.ganbing728;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

    class MyInfoClickFocusEdit implements View.OnClickListener {
    final UserVerificationMyInfoActivity activity;
    private final EditText editText;

    /**
     * Any field can be handled by passing it here; the listener touches only this field and the
     * activity's system service.
     */
    MyInfoClickFocusEdit(UserVerificationMyInfoActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    public void onClick(View view) {
        // requestFocus fails unless the view is focusable in touch mode, so both flags are set
        // first.
        this.editText.setFocusable(true);
        this.editText.setFocusableInTouchMode(true);
        this.editText.requestFocus();
        // Cursor goes after the last character; empty text gives 0.
        this.editText.setSelection(this.editText.getText().length());
        ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.editText, 0);
    }
}
