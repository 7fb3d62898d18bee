/*
 * Orders medication reminders by start date, then dose time, earliest first.
 */
package com.lordator.ganbing728.adapter;

import com.lordator.ganbing728.model.RemindRecord;

import java.util.Comparator;

/**
 * 用药提醒按开始日期和服药时间升序排列
 */
public class ReminderComparator implements Comparator {
	@Override
	public int compare(Object o1, Object o2) {
		RemindRecord r1 = (RemindRecord) o1, r2 = (RemindRecord) o2;
		// Uses the same joined-text comparison as RemindDateComparator and needs zero-padded
		// fields for the same reason.
		return (r1.getBeginDate() + " " + r1.getMedTime()).compareTo(r2.getBeginDate() + " " + r2.getMedTime());
	}
}
