/*
 * Orders CallRecords by their sort letters: "@" first, "#" last, and everything else by
 * String.compareTo. Sort letters must be non-null on both records.
 */
package com.evlevio.mihao.xiaohao.addresslist;

import java.util.Comparator;

public class CallRecordComparator implements Comparator {

	public int compare(Object item1, Object item2) {
		CallRecord item = (CallRecord) item1;
		CallRecord itemRight = (CallRecord) item2;
		return compareItems(item, itemRight);
	}

	public int compareItems(CallRecord item, CallRecord itemRight) {
		// 按照名字排序
		if (item.getSortLetters().equals(itemRight.getSortLetters())) {
			return 0;
		} else if (item.getSortLetters().equals("@") || itemRight.getSortLetters().equals("#")) {
			return -1;
		} else if (item.getSortLetters().equals("#") || itemRight.getSortLetters().equals("@")) {
			return 1;
		} else {
			return item.getSortLetters().compareTo(itemRight.getSortLetters());
		}
	}
}
