/*
 * Orders MessageSearchModels by their sort letters with the same rules as CallRecordComparator:
 * "@" first, "#" last, and everything else by String.compareTo.
 */
package com.evlevio.mihao.xiaohao.addresslist;

import java.util.Comparator;

public class MessageSortComparator implements Comparator {

	public int compare(Object item1, Object item2) {
		MessageSearchModel item = (MessageSearchModel) item1;
		MessageSearchModel itemRight = (MessageSearchModel) item2;
		return compareItems(item, itemRight);
	}

	public int compareItems(MessageSearchModel item, MessageSearchModel itemRight) {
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
