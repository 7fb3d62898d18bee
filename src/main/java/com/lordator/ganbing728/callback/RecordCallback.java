/*
 * Callback told when a data pull ends, with a status string.
 */
package com.lordator.ganbing728.callback;

/**
 * 数据拉取结束的回调
 */
public interface RecordCallback {
	void onCallback(String status);
}
