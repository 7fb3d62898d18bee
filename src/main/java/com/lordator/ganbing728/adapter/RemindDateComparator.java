/*
 * Orders follow-up reminders by day and time, earliest first.
 */
package com.lordator.ganbing728.adapter;

import com.lordator.ganbing728.model.RemindListItem;

import java.util.Comparator;

/**
 * 随访提醒按随访日期时间升序排列 ("yyyy-MM-dd" + "HH:mm" 可按字符串比较)
 */
public class RemindDateComparator implements Comparator {
	@Override
	public int compare(Object o1, Object o2) {
		RemindListItem r1 = (RemindListItem) o1, r2 = (RemindListItem) o2;
		// The day and time are joined with a space and compared as text. This works only for
		// zero-padded fields: "09:30" sorts before "14:00" because '0' is less than '1'.
		return (r1.getDay() + " " + r1.getTime()).compareTo(r2.getDay() + " " + r2.getTime());
	}
}
