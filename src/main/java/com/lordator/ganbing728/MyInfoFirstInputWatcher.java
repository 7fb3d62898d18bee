/*
 * Tracks whether the first input on the my-info screen holds non-blank text. The result is stored
 * as 1 or 0 in the activity's firstFilled, and message 12 is sent to the activity's handler after
 * every edit that leaves non-blank text.
 */
package com.lordator.ganbing728;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class MyInfoFirstInputWatcher implements TextWatcher {
    private final EditText editText;
    final UserVerificationMyInfoActivity activity;

    MyInfoFirstInputWatcher(UserVerificationMyInfoActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    public void afterTextChanged(Editable editable) {
        // Whitespace-only text leaves the flag at 0 and sends no message.
        if ((this.editText.getText() != null) && (!"".equals(this.editText.getText())) && (this.editText.getText().toString().trim().length() > 0)) {
            // The flag is written before the message is queued, so it already reflects this edit
            // when message 12 is handled; each non-blank edit sends another 12.
            this.activity.firstFilled = 1;
            this.activity.handler.sendEmptyMessage(12);
        }
    }

    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    /**
     * Runs before afterTextChanged on every edit, so the flag stays 0 unless the new text passes
     * the check there.
     */
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        this.activity.firstFilled = 0;
    }
}
