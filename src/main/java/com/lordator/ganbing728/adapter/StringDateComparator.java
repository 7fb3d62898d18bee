/*
 * Orders date strings in year-month-day form by trimming and parsing them with SimpleDateFormat.
 * If either string fails to parse, the stack trace is printed and the pair compares as equal (0).
 */
package com.lordator.ganbing728.adapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

/**
 * A comparator which is used to compare two time strings.
 */
public class StringDateComparator implements Comparator {

	public int compareDateStrings(String s1, String s2) {
		int result = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date date1 = sdf.parse(s1.trim());
			Date date2 = sdf.parse(s2.trim());
			result=date1.compareTo(date2);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public int compare(Object arg0, Object arg1) {
		return compareDateStrings((String) arg0, (String) arg1);
	}
}
