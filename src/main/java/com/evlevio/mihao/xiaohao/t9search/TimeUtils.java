package com.evlevio.mihao.xiaohao.t9search;

import com.evlevio.mihao.common.util.DateUtils2;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化与比较（通话记录、订单等显示用）
 */
public class TimeUtils
{
	private static final String[] WEEK_NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

	/** millis 按 pattern 格式化，如 ("yy/MM/dd", t) 得 "16/05/12" */
	public static String getFormatedDateTime(String pattern, long millis)
	{
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
	}

	public static Date getNow()
	{
		return new Date();
	}

	/** 今天，yyyy-MM-dd */
	public static String getNowDateShort()
	{
		return DateUtils2.getCurrentDate();
	}

	/** 现在，yyyy-MM-dd HH:mm:ss */
	public static String getStringDate()
	{
		return DateUtils2.getCurrentTime();
	}

	/** 今天，yyyy-MM-dd */
	public static String getStringDateShort()
	{
		return DateUtils2.getCurrentDate();
	}

	/** yyyy-MM-dd 文本所在的星期几，如 "周三"；无法解析时为 "" */
	public static String getWeekStr(String date)
	{
		Date d = strToDate(date);
		if (d == null)
		{
			return "";
		}
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		return WEEK_NAMES[c.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/** 两个时间是否在同一周（周一到周日） */
	public static boolean isSameWeekDates(Date date1, Date date2)
	{
		if (date1 == null || date2 == null)
		{
			return false;
		}
		return weekStart(date1) == weekStart(date2);
	}

	/** yyyy-MM-dd 文本转为时间；无法解析时为 null */
	public static Date strToDate(String date)
	{
		if (date == null)
		{
			return null;
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date, new ParsePosition(0));
	}

	/** 所在周的周一零点 */
	private static long weekStart(Date date)
	{
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		int daysFromMonday = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		c.add(Calendar.DAY_OF_MONTH, -daysFromMonday);
		return c.getTimeInMillis();
	}
}
