/*
 * Makes the EditText focusable, focuses it, puts the cursor at the end and asks the input method
 * to show the soft keyboard. It returns false, so the touch still reaches the view's normal
 * handling.
 */
package com.lordator.ganbing728;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 编辑框点击监听，需要弹出虚拟键
 * 
 *
 */
class EditTextTouchListener implements View.OnTouchListener {
    final CaseHistoryThreeInfoAddActivity activity;

    private final EditText editText;

    EditTextTouchListener(CaseHistoryThreeInfoAddActivity activity, EditText et) {
        this.activity = activity;
        this.editText = et;
    }

    public boolean onTouch(View v, MotionEvent event) {

        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // Selecting at the text length puts the cursor after the last character: index 3 for
        // "abc".
        editText.setSelection(editText.getText().length());
        // 调出虚拟键盘
        InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
        return false;
    }
}
