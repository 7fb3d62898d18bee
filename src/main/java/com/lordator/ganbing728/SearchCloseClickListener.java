/*
 * Closes the hospital search screen: hides the soft keyboard, finishes the activity and plays the
 * back transition.
 */
package com.lordator.ganbing728;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lordator.ganbing728.util.AppUtil;

/**
 * 收起键盘并结束页面的点击监听对象
 *
 */
class SearchCloseClickListener implements View.OnClickListener {
    /**
     * Supplies the focus, the keyboard manager and finish for the close.
     */
    final HospitalSearch search ;

    SearchCloseClickListener(HospitalSearch searchActivity) {
        search = searchActivity;
    }

    /**
     * Same steps as the back button: the keyboard is hidden only when a focused view with a token
     * exists.
     */
    public void onClick(View v) {
        // 收起键盘
        if (search.getCurrentFocus() != null
                && search.getCurrentFocus().getWindowToken() != null) {
            // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with a forced request.
            search.inputMethodManager
                    .hideSoftInputFromWindow(
                            search.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // No result is set here, so unless one was set earlier the caller receives
        // RESULT_CANCELED.
        search.finish();
        // 动画
        AppUtil.skipActivityBack(search);
    }
}
