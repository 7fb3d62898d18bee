/*
 * Listens for broadcasts for the case history screen. For either of its two actions, it moves the
 * screen to the next page and asks its refresh handler to reload.
 */
package com.lordator.ganbing728;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 注册Intent处理
 * 
 *
 */
class DataRefreshReceiver extends BroadcastReceiver {
    final CaseHistoryActivity activity;
    DataRefreshReceiver(CaseHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Both actions do the same thing. pageIndex is raised before message 9 is queued, so the
        // handler reads the new page when it runs.
        if (action.equals("case_history_initData")) {
            this.activity.pageIndex++;
            this.activity.refreshHandler.sendEmptyMessage(9);

        } else if (action.equals("com.aishist.pull.data.success")) {
            this.activity.pageIndex++;
            this.activity.refreshHandler.sendEmptyMessage(9);
        }
    }
}
