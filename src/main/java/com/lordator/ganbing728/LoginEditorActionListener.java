/*
 * Lets the Done key on the login keyboard submit the form: it hides the soft keyboard, then calls
 * login only if validateInput passes.
 */
package com.lordator.ganbing728;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class LoginEditorActionListener implements TextView.OnEditorActionListener {
    final LoginActivity activity;

    LoginEditorActionListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {

        if (actionId == EditorInfo.IME_ACTION_DONE) {

            InputMethodManager imm = (InputMethodManager) textView
                    .getContext()
                    .getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(
                    textView.getWindowToken(), 0);

            if (activity.validateInput()) {
                activity.login();
                return true;
            }

            // Done is consumed whether or not validation passes, so the default editor action
            // never runs for it; any other action returns false and is left to the system.
            return true;
        }
        return false;
    }
}
