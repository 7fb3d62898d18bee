/*
 * Holds one time string: setDataTime and setNotificationLastTime both overwrite it, and getDate,
 * getCreateTime and getNotificationLastTime all return that same value.
 */
package com.lordator.ganbing728.model;

/**
 * 最后取到的消息时间, 下次取消息的起点
 */
public class NotificationItem {
	private String notificationLastTime;

	public String getNotificationLastTime() {
		return notificationLastTime;
	}

	public void setNotificationLastTime(String notificationLastTime) {
		this.notificationLastTime = notificationLastTime;
	}

	public void setDataTime(String dataTime) {
		this.notificationLastTime = dataTime;
	}

	public String getDate() {
		return notificationLastTime;
	}

	public String getCreateTime() {
		return notificationLastTime;
	}
}
