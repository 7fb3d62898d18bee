/*
 * Holds the web history activity but overrides nothing, so every callback keeps the default
 * WebChromeClient behavior.
 */
package com.lordator.ganbing728;

import android.webkit.WebChromeClient;

/**
 * 网页的 JavaScript 对话框等由默认的 WebChromeClient 处理
 */
class HistoryWebChromeClient extends WebChromeClient {
	final CaseHistorySixActivityWebview activity;

	HistoryWebChromeClient(CaseHistorySixActivityWebview activity) {
		this.activity = activity;
	}
}
