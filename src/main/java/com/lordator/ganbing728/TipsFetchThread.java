/*
 * Runs a GET for url off the UI thread and posts the raw reply to tipsHandler as a RESPONSE
 * message.
 */
package com.lordator.ganbing728;

import com.lordator.ganbing728.util.HttpUtil;

/**
 * 获取健康提示的线程, 结果交给主线程的 handleTipsResponse
 */
class TipsFetchThread extends Thread {
	final HealthTipsActivity activity;
	private final String url;

	TipsFetchThread(HealthTipsActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void run() {
		String result = HttpUtil.httpGet(url, activity);
		// sendToTarget delivers the reply on the handler's thread rather than this worker thread.
		activity.tipsHandler.obtainMessage(TipsHandler.RESPONSE, result).sendToTarget();
	}
}
