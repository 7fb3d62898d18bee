/*
 * Stand-in for the Umeng analytics agent (com.umeng.analytics.MobclickAgent).
 * The outside analytics service can't be had here: these calls record nothing and send nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	/**
	 * Umeng's onError turns on reporting of uncaught crashes; this empty body sets up no
	 * reporting.
	 */
	public static void onError(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}
}
