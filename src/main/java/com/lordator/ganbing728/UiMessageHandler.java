package com.lordator.ganbing728;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lordator.ganbing728.service.ChartService;
import com.lordator.ganbing728.service.SynServiceDataToServer;

class UiMessageHandler extends Handler {
	HomeActivity activity;
	UiMessageHandler(HomeActivity activity){
		this.activity =activity;
	}
	@Override
	public void handleMessage(Message msg) {
		// Message 1 starts ChartService, empties the pages and sets pullSuccessCount to 0. Message 2
		// loads the page data and starts the sync service.
		switch (msg.what) {
		case 1:
			Intent mService = new Intent(activity, ChartService.class);
			activity.startService(mService);
			if (null != activity.pageViews) {
				// The adapter must be notified after the clear, because getCount reads pageViews
				// directly.
				activity.pageViews.clear();
				//刷新控件内容
				if(null != activity.pageAdapter){
					activity.pageAdapter.notifyDataSetChanged();
				}
			}
			activity.pullSuccessCount=0;
			break;
		case 2:
			activity.loadPageData();
			Intent service = new Intent(activity, SynServiceDataToServer.class);
			activity.startService(service);
			
			break;
		default:
			break;
		}
	}
}
