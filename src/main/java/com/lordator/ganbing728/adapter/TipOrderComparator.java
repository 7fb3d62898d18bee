/*
 * Orders health tips by the integer in sorts, smallest first.
 */
package com.lordator.ganbing728.adapter;

import com.lordator.ganbing728.bean.HealthTip;

import java.util.Comparator;

/**
 * 健康提示按服务器给的顺序(sorts)排序, 数字小的在前; 不是数字的排在最后
 */
public class TipOrderComparator implements Comparator {

	private int order(HealthTip tip) {
		try {
			// Text such as " 3 " is trimmed and read as 3. Null or non-numeric values end up in
			// the catch and rank last.
			return Integer.parseInt(tip.getSorts().trim());
		} catch (Exception e) {
			return Integer.MAX_VALUE;
		}
	}

	@Override
	public int compare(Object arg0, Object arg1) {
		// Integer.compare gives no overflow, unlike subtraction, when an order is
		// Integer.MAX_VALUE.
		return Integer.compare(order((HealthTip) arg0), order((HealthTip) arg1));
	}
}
