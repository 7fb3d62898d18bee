package com.lordator.ganbing728.adapter;

import com.lordator.ganbing728.model.CaseHistoryRecord;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

/**
 * A clinical case history record comparator which compares the record by time.
 * There're two comparing order - ascending order and descending order.
 */
public class EntryDateComparator implements Comparator {
	private boolean ascending = true;

	public EntryDateComparator(boolean ascending){
		this.ascending = ascending;
	}

	public int compareEntries(CaseHistoryRecord entry1,
			CaseHistoryRecord entry2) {
		// get the record's entry's date
		String stringTime1 = entry1.getEntryDate();
		String stringTime2 = entry2.getEntryDate();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// The result stays 0 when either date is null, empty or fails to parse, so such records
		// compare equal to any other.
		int value = 0;
		try {
			if (stringTime1 != null && !"".equals(stringTime1) && stringTime2 != null
					&& !"".equals(stringTime2)) {
				// convert the date of string form to a Date object
				Date time1 = sdf.parse(stringTime1);
				Date time2 = sdf.parse(stringTime2);
				// convert the Date object to a Long object
				Long millis1 = time1.getTime();
				Long millis2 = time2.getTime();
			
				// Descending order swaps the operands instead of negating the result.
				if (ascending){
					// sort by time in ascending order
					value = millis1.compareTo(millis2);					
				} else { 
					// sort by time in descending order
					value = millis2.compareTo(millis1);	
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return value;
	}
	@Override
	public int compare(Object arg0, Object arg1) {
		return compareEntries((CaseHistoryRecord) arg0,(CaseHistoryRecord) arg1);
	}

}
