/*
 * Holds the time text of one health-tip sync.
 */
package com.lordator.ganbing728.bean;

/**
 * 健康提示最后一次同步的时间
 */
public class TipSyncRecord {
	private String time;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
