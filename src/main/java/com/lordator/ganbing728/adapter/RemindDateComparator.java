package com.lordator.ganbing728.adapter;

import com.lordator.ganbing728.model.RemindRecord2;

import java.util.Comparator;

/**
 * 随访提醒按随访日期时间升序排列 ("yyyy-MM-dd" + "HH:mm" 可按字符串比较)
 */
public class RemindDateComparator implements Comparator {
	@Override
	public int compare(Object o1, Object o2) {
		RemindRecord2 r1 = (RemindRecord2) o1, r2 = (RemindRecord2) o2;
		return (r1.getDay() + " " + r1.getTime()).compareTo(r2.getDay() + " " + r2.getTime());
	}
}
