package com.lordator.ganbing728;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class EditTextTouchListener2 implements View.OnTouchListener {
    final CaseHistoryThreeInfoAddActivity activity;

    private final EditText et;

    EditTextTouchListener2(CaseHistoryThreeInfoAddActivity caseHistoryNewActivity, EditText et) {
        this.activity = caseHistoryNewActivity;
        this.et = et;
    }

    public boolean onTouch(View v, MotionEvent event) {

        // Focusability is set before requestFocus, because requestFocus fails on a view that
        // cannot take focus.
        this.et.setFocusable(true);
        this.et.setFocusableInTouchMode(true);
        this.et.requestFocus();
        this.et.setSelection(this.et.getText().length());
        // 调出虚拟键盘
        InputMethodManager imm = (InputMethodManager) this.activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(this.et, 0);
        // Returns false so the touch still reaches the EditText's own handling after the keyboard
        // is shown.
        return false;
    }
}
