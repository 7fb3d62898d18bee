/*
 * Keeps a reference to the health-tip activity and has no behaviour of its own.
 */
package com.lordator.ganbing728;

/**
 * 健康提示页面的观察者, 只持有页面
 */
class TipsObserver {
	final HealthTipsActivity activity;

	TipsObserver(HealthTipsActivity activity) {
		this.activity = activity;
	}
}
