/*
 * start() registers for connectivity broadcasts on the given context, and stop() unregisters. Each
 * broadcast asks HttpUtil.checkNetwork, then calls onNetworkReady or onNetworkUnavailable on the
 * listener.
 */
package com.lordator.ganbing728.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * 监听网络状态, 有网络时通知 SyncCallback (上传离线数据)
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
	private Context context;
	private SyncCallback listener;

	public NetworkChangeReceiver(Context context) {
		this.context = context;
	}

	public void setListener(SyncCallback listener) {
		this.listener = listener;
	}

	public void start() {
		// Each start() must be paired with one stop(); unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	public void stop() {
		context.unregisterReceiver(this);
	}

	@Override
	public void onReceive(Context ctx, Intent intent) {
		// With no listener set, broadcasts are ignored.
		if (listener == null) {
			return;
		}
		if (HttpUtil.checkNetwork(ctx)) {
			listener.onNetworkReady();
		} else {
			listener.onNetworkUnavailable();
		}
	}
}
