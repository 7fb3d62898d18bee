/*
 * One static string shared by the whole process; it is null until setCurrentTime runs, and each
 * call replaces the previous value.
 */
package com.lordator.ganbing728.util;

/**
 * 健康提示的同步时间("yyyy-MM-dd HH:mm:ss"), 全进程共用一份
 */
public class DateUtils {
	private static String currentTime;

	public static String getCurrentTime() {
		return currentTime;
	}

	public static void setCurrentTime(String time) {
		currentTime = time;
	}
}
