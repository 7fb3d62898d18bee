/*
 * Receives home-screen broadcasts by action. One action shows the tab bar and returns to the first
 * tab, turning a pending project switch into a refresh flag. The other action toggles the flipper
 * between its list and its chart.
 */
package com.lordator.ganbing728;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * 首页广播: 回到图表页(选了新项目时刷新), 以及设置菜单的打开/关闭
 */
class HomeReceiver extends BroadcastReceiver {
	HomeActivity activity;

	HomeReceiver(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("home_case_history".equals(action)) {
			activity.tabRadioGroup.setVisibility(View.VISIBLE);
			if (BaseActivity.projectSwitched) {
				// The switch flag is cleared here, so one project switch sets a refresh flag only
				// once.
				BaseActivity.projectSwitched = false;
				// 已在图表页时由 onResume 刷新, 否则切到图表页时刷新
				if (activity.tabHost.getCurrentTab() == 0) {
					BaseActivity.refreshOnResume = true;
				} else {
					BaseActivity.needRefresh = true;
				}
			}
			activity.firstRadio.performClick();
		} else if ("home_case_history_verification_ganbing728".equals(action)) {
			if (activity.flipperView.isListShown()) {
				activity.flipperView.scrollToChart();
			} else {
				activity.flipperView.scrollToList();
			}
		}
	}
}
