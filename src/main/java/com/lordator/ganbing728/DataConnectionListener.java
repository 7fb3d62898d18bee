/*
 * Watches telephony data-connection changes, and pauses every download task the tips activity has
 * registered when mobile data drops and no other network is available.
 */
package com.lordator.ganbing728;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;

import com.lordator.ganbing728.threaddownload.DownloadTask;
import com.lordator.ganbing728.util.HttpUtil;

/**
 * 数据连接断开且没有任何网络时暂停所有下载, 再点一次继续
 */
class DataConnectionListener extends PhoneStateListener {
	final HealthTipsActivity activity;
	final View view;

	DataConnectionListener(HealthTipsActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onDataConnectionStateChanged(int state) {
		if (state == TelephonyManager.DATA_DISCONNECTED && !HttpUtil.isNetworkAvailable(activity)) {
			// Synchronizes on the task map itself, so this loop is serialized with any other code
			// that locks the same map; every entry is cast to DownloadTask.
			synchronized (activity.downloadTasks) {
				for (Object task : activity.downloadTasks.values()) {
					((DownloadTask) task).pause();
				}
			}
		}
	}
}
