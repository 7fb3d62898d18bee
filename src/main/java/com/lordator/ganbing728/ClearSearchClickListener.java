/*
 * Resets the hospital search when the clear icon is tapped. It hides the keyboard if a focused
 * view has a window token, empties the text box, passes the now-empty text on as the search
 * condition, and switches the visible panel from results back to search history.
 */
package com.lordator.ganbing728;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 点击x后进行清除搜索条件，返回搜索需要输入状态，即显示搜索历史列表
 *
 */
class ClearSearchClickListener implements View.OnClickListener {

    final HospitalSearch search;

    ClearSearchClickListener(HospitalSearch searchActivity) {
        search = searchActivity;
    }

    public void onClick(View v) {
        // 关闭键盘
        if (search.getCurrentFocus() != null
                && search.getCurrentFocus().getWindowToken() != null) {
            search.inputMethodManager
                    .hideSoftInputFromWindow(
                            search.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // After setText(""), reading the field back gives an empty string, so setHospitalName
        // receives "" and the search condition is cleared.
        search.searchEditText.setText("");
        // 将输入框内容放入搜索条件中
        search.setHospitalName(search.searchEditText.getText()
                .toString());
        // 隐藏搜索结果的列表
        search.hospitalListContainer.setVisibility(View.INVISIBLE);
        // 显示搜索历史的列表
        search.historyListContainer.setVisibility(View.VISIBLE);
    }

}
