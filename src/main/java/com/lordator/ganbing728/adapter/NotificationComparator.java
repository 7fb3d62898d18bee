/*
 * Orders MessageRecord items newest first by creation date.
 */
package com.lordator.ganbing728.adapter;

import java.util.Comparator;

import com.lordator.ganbing728.model.MessageRecord;

/**
 * 按创建时间排序消息, 最新的在前
 */
public class NotificationComparator implements Comparator {

	@Override
	public int compare(Object arg0, Object arg1) {
		// arg1 is compared to arg0, which reverses the natural order of the dates.
		return ((MessageRecord) arg1).getCreateDate().compareTo(((MessageRecord) arg0).getCreateDate());
	}
}
