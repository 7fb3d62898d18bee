/*
 * Holds the web history activity but overrides nothing, so every callback keeps the default
 * WebViewClient behavior.
 */
package com.lordator.ganbing728;

import android.webkit.WebViewClient;

/**
 * 网页中的链接仍在本页的 WebView 中打开, 返回键可逐页后退
 */
class HistoryWebViewClient extends WebViewClient {
	final CaseHistorySixActivityWebview activity;

	HistoryWebViewClient(CaseHistorySixActivityWebview activity) {
		this.activity = activity;
	}
}
