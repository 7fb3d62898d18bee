/*
 * Orders TreatRecord items newest first by their date text.
 */
package com.lordator.ganbing728.adapter;

import com.lordator.ganbing728.model.TreatRecord;

import java.util.Comparator;

/**
 * 按日期排列历史记录, 最新的在前
 */
public class ItemDateComparator implements Comparator {
	@Override
	public int compare(Object arg0, Object arg1) {
		// The arguments are passed in reverse, which turns StringDateComparator's order around.
		return new StringDateComparator().compare(((TreatRecord) arg1).getDate(), ((TreatRecord) arg0).getDate());
	}
}
