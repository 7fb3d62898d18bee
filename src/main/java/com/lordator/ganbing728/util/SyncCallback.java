/*
 * A pair of callbacks through which a network check reports either that the network can be used or
 * that it cannot.
 */
package com.lordator.ganbing728.util;

/**
 * 网络检查结果的回调
 */
public interface SyncCallback {
	void onNetworkReady();

	void onNetworkUnavailable();
}
