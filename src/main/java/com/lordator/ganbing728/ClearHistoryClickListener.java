/*
 * Click handler on the hospital search page that empties the stored search history through
 * hospitalDataStore and switches which list is visible; it uses the page's fields directly, so
 * they must be initialized before any click.
 */
package com.lordator.ganbing728;

import android.view.View;

/**
 * 清空搜索历史、显示搜索结果列表并隐藏搜索历史列表的点击监听对象
 *
 */
class ClearHistoryClickListener implements View.OnClickListener {

    final HospitalSearch search;

    ClearHistoryClickListener(HospitalSearch searchActivity) {
        search = searchActivity;
    }

    /**
     * Clears the data store's history, then shows the results list; INVISIBLE keeps the history
     * list's layout space.
     */
    public void onClick(View v) {
        search.hospitalDataStore.clearHistory();
        // 显示搜索结果的列表
        search.hospitalListContainer.setVisibility(View.VISIBLE);
        // 隐藏搜索历史的列表
        search.historyListContainer.setVisibility(View.INVISIBLE);
    }

}
