/*
 * Ignores the intent's contents and forwards every broadcast to HealthTipsActivity's tipsHandler
 * as message 333, so the redraw runs on that handler's thread.
 */
package com.lordator.ganbing728;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 广播 "333"(下载完成)后重新显示网格
 */
class RefreshReceiver extends BroadcastReceiver {
	final HealthTipsActivity activity;

	RefreshReceiver(HealthTipsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.tipsHandler.sendEmptyMessage(333);
	}
}
