/*
 * Reacts to data-pipeline broadcasts on the home screen, turning each into a message for the
 * activity's uiHandler and resetting the chart pages after pull successes.
 */
package com.lordator.ganbing728;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lordator.ganbing728.util.AppUtil;

/**
 * pullSuccessCount counts pull-success broadcasts. The second one clears the pages and shows loading on
 * tab 0, and then the count goes back to 0.
 */
class ClearReceiver extends BroadcastReceiver {
	HomeActivity activity;
	ClearReceiver(HomeActivity activity){
		this.activity =activity;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.i("ClearNotificationCast", "Clear All Notification");
		if (action.equals("com.aishist.pull.data.success")) {
			this.activity.pullSuccessCount++;
			// 收到两次加载成功的广播后再刷新
			if (this.activity.pullSuccessCount == 2) {
				this.activity.uiHandler.sendEmptyMessage(1);
				BaseActivity.loadingData=true;
				AppUtil.closeDialogIfShown(this.activity);	
			
				this.activity.clearPages();
				if (this.activity.tabHost.getCurrentTab() == 0
						){
					this.activity.showChartLoading();
				}
				this.activity.pullSuccessCount = 0;	
			}
		}
		// Chart-data success maps to message 2, which loads page data and starts the sync service;
		// the added-data check maps to message 1, which restarts the chart service and empties the
		// pages.
		if (action.equals("line_chart_data_load_success")) {
			this.activity.uiHandler.sendEmptyMessage(2);
		} else if (action.equals("check_line_chart_add_data_success")) {
			this.activity.uiHandler.sendEmptyMessage(1);
		}
	}
}
