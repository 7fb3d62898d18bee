/*
 * Starts the SynServiceDataToServer service from the home screen when a network becomes ready; the
 * unavailable case does nothing.
 */
package com.lordator.ganbing728;

import android.content.Intent;

import com.lordator.ganbing728.service.SynServiceDataToServer;
import com.lordator.ganbing728.util.HttpUtil;
import com.lordator.ganbing728.util.SyncCallback;

class NetworkSyncListener implements SyncCallback {
	HomeActivity activity;
	NetworkSyncListener(HomeActivity activity){
		this.activity = activity;
	}
	@Override
	public void onNetworkReady() {
		// The network is checked again before starting the sync service. Without a network nothing
		// is started.
		if(HttpUtil.checkNetwork(activity)){
			Intent service = new Intent(activity, SynServiceDataToServer.class);
			activity.startService(service);
		}
	}

	/**
	 * Empty: losing the network neither starts nor stops anything.
	 */
	@Override
	public void onNetworkUnavailable() {

	}

}
