/*
 * Orders health tips newest first by their update-time text.
 */
package com.lordator.ganbing728.adapter;

import com.lordator.ganbing728.bean.HealthTip;

import java.util.Comparator;

/**
 * 健康提示按更新时间排序, 最新的在前("yyyy-MM-dd HH:mm:ss" 按字符串比较即按时间比较)
 */
public class TipDateComparator implements Comparator {

	@Override
	public int compare(Object arg0, Object arg1) {
		// String.valueOf turns a null date into "null". Because 'n' sorts after every digit, those
		// tips come first in this descending order.
		return String.valueOf(((HealthTip) arg1).getUpdateDate()).compareTo(
				String.valueOf(((HealthTip) arg0).getUpdateDate()));
	}
}
