/*
 * Closes the search screen on click. It hides the soft keyboard when a view has focus and a window
 * token, then finishes the activity and runs AppUtil's backward transition on it.
 */
package com.lordator.ganbing728;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lordator.ganbing728.util.AppUtil;

/**
 * 关闭键盘并结束页面的点击监听对象
 *
 */
class BackClickListener implements View.OnClickListener {

    final HospitalSearch search;

    BackClickListener(HospitalSearch searchActivity) {
        search = searchActivity;
    }

    public void onClick(View v) {
        // 关闭键盘
        if (search.getCurrentFocus() != null
                && search.getCurrentFocus().getWindowToken() != null) {
            // Reached only when both focus checks pass, so a screen with nothing focused skips
            // hiding the keyboard.
            search.inputMethodManager
                    .hideSoftInputFromWindow(
                            search.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        }
        search.finish();

       // 动画
        AppUtil.skipActivityBack(search);
    }
}
