/*
 * Main-thread handler for CaseHistoryActivity: codes 8 and 9 both reload the history list, code 9
 * also closes any dialog that is showing, and other codes are ignored.
 */
package com.lordator.ganbing728;

import android.os.Handler;
import android.os.Message;

import com.lordator.ganbing728.util.AppUtil;

/**
 * 病历网格的刷新: 8 为 onResume, 9 为项目XML或数据下载完成
 */
class CaseHistoryRefreshHandler extends Handler {
	final CaseHistoryActivity activity;

	CaseHistoryRefreshHandler(CaseHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 8 || msg.what == 9) {
			activity.loadHistoryList();
			if (msg.what == 9) {
				AppUtil.closeDialogIfShown(activity);
			}
		}
	}
}
