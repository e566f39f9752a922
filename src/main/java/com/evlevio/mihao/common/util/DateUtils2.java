package com.evlevio.mihao.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Today's date and time as text, and date text to milliseconds.
 */
public class DateUtils2 {

	/** e.g. "2016-05-12". */
	public static String getCurrentDate() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Calendar.getInstance().getTime());
	}

	/** e.g. "2016-05-12 08:30:00". */
	public static String getCurrentTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Calendar.getInstance().getTime());
	}

	/** The month as sent to the bill query, e.g. "201605". */
	public static String getCurrentMonth() {
		return new SimpleDateFormat("yyyyMM", Locale.CHINA).format(Calendar.getInstance().getTime());
	}

	public static int getDaysInMonth() {
		return Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** "yyyy-MM-dd HH:mm:ss" or "yyyyMMddHHmmss" text to milliseconds; 0 when it can't be read. */
	public static long toMillis(String time) {
		if (StringUtils.isEmpty(time)) {
			return 0;
		}
		String pattern = time.contains("-") ? "yyyy-MM-dd HH:mm:ss" : "yyyyMMddHHmmss";
		try {
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(time).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}
}
