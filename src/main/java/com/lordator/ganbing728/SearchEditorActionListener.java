/*
 * Handles the search key on the hospital search box. Other IME actions return false and are left
 * to the system. On search it hides the keyboard, copies the text into the search condition, and
 * shows the clear icon only when there is text. It then switches to the results panel and calls
 * searchHospitals.
 */
package com.lordator.ganbing728;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * 输入框按搜索键后所绑定的监听对象
 *
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final HospitalSearch search;

    SearchEditorActionListener(HospitalSearch searchActivity) {
        search = searchActivity;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // 隐藏键盘
            InputMethodManager imm = (InputMethodManager) search.searchEditText.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus is dereferenced without a null check, so a view must hold focus when
            // the search action fires.
            imm.hideSoftInputFromWindow(search.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            // 将输入框中的内容放入搜索的条件中
            search.setHospitalName(search.searchEditText.getText().toString());
            // 如果搜索框中没有内容，则隐藏x的ImageView
            if ("".equals(search.searchEditText.getText().toString())) {
                search.clearTextIcon.setVisibility(View.INVISIBLE);
            } else {
                // 如果搜索框中有内容，则显示x的ImageView
                search.clearTextIcon.setVisibility(View.VISIBLE);
            }
            // 显示搜索结果的列表页面
            search.hospitalListContainer.setVisibility(View.VISIBLE);
            // 隐藏搜索历史
            search.historyListContainer.setVisibility(View.INVISIBLE);
            // 执行搜索
            search.searchHospitals();
            // Returning true marks the search action as consumed.
            handled = true;
        }
        return handled;
    }

}
