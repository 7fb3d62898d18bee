/*
 * Returns the history entry at the stored position to the calling screen as name, Cooperation and
 * hospitalID extras with RESULT_OK. It then hides the keyboard, finishes the screen and plays the
 * back transition.
 */
package com.lordator.ganbing728;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lordator.ganbing728.util.AppUtil;

/**
 * 点击历史记录中的任何一项后所调用的监听对象
 *
 */
class SearchHistoryItemClickListener implements View.OnClickListener {

    /**
     * Index into search.historyItems, fixed when the row was drawn.
     */
    private final int position;
    final SearchHistoryAdapter adapter;

    SearchHistoryItemClickListener(SearchHistoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * Unlike a pick from the results, a history pick is not saved again; it only returns the same
     * three extras.
     */
    public void onClick(View v) {
        // 将列表中每项的值取出
        String hospitalName = adapter.search.historyItems.get(position)
                .getHospitalName();
        // All three values come from the same entry, looked up again by position each time.
        String cooperation = adapter.search.historyItems.get(position)
                .getCooperation();
        String hospitalID = adapter.search.historyItems.get(position)
                .getId();

        // 将用户所选中的医院信息放入返回的内容中
        Intent intent = new Intent();
        // These key names, including the capitalized Cooperation, are what the caller must read
        // from the result.
        intent.putExtra("name", hospitalName);
        intent.putExtra("Cooperation", cooperation);
        intent.putExtra("hospitalID", hospitalID);
        // The result is set before finish so it reaches the caller; the keyboard is hidden in
        // between.
        adapter.search.setResult(Activity.RESULT_OK, intent);

        // 关闭键盘
        if (adapter.search.getCurrentFocus() != null
                && adapter.search.getCurrentFocus().getWindowToken() != null) {
            // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with a forced request.
            adapter.search.inputMethodManager
                    .hideSoftInputFromWindow(adapter.search
                                    .getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        }
        adapter.search.finish();
        // 动画
        AppUtil.skipActivityBack(adapter.search);
    }
}
