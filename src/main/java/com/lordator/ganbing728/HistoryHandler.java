/*
 * Handles messages for the history screen: only what 2 reloads the list through the activity's
 * initData, and every message then reaches the default handling.
 */
package com.lordator.ganbing728;

import android.os.Handler;
import android.os.Message;

/**
 * 数据拉取结束后(消息2)刷新历史列表
 */
class HistoryHandler extends Handler {
	final CaseHistorySixActivity activity;

	HistoryHandler(CaseHistorySixActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 2) {
			activity.initData();
		}
		super.handleMessage(msg);
	}
}
