/*
 * Holds one time string: setTime and setLastUpdateTime both overwrite it, and getDate returns the
 * same value as getLastUpdateTime.
 */
package com.lordator.ganbing728.model;

/**
 * 意见反馈的最后更新时间
 */
public class OpinionRecord {
	private String lastUpdateTime;

	public String getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public void setTime(String time) {
		this.lastUpdateTime = time;
	}

	public String getDate() {
		return lastUpdateTime;
	}
}
