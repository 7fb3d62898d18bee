/*
 * Calls activity.refreshTips for every broadcast received. The intent and its action are not
 * checked, so only the filter it is registered with limits the calls.
 */
package com.lordator.ganbing728;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 切换到健康提示标签时("healthTipsBroadcast")加载提示
 */
class TipsBroadcastReceiver extends BroadcastReceiver {
	final HealthTipsActivity activity;

	TipsBroadcastReceiver(HealthTipsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.refreshTips();
	}
}
