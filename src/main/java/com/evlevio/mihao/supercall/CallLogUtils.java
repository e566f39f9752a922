/*
 * Static helpers for the call-log screens: dialing with the configured call prefix, checking
 * cursor position, splitting that prefix off a stored number, and formatting durations, dates and
 * search highlights. The prefix helpers read VirtualNoConfig.callPrefix on every call, so a change
 * to it affects later calls. parseNumber and hasPrefix both treat an empty prefix as no prefix at
 * all.
 */
package com.evlevio.mihao.supercall;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.widget.Toast;

import com.evlevio.mihao.widget.CustomToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class CallLogUtils {

	/**
	 * With checked true, the prefix is prepended unless the trimmed number already starts with it;
	 * for example, prefix 12 and number 345 dial 12345. An empty or null value shows a toast
	 * instead of dialing. ACTION_CALL needs the call-phone permission.
	 */
	public static void call(Context context, String value, boolean checked) {
		if(!TextUtils.isEmpty(value)) {
			if (checked && !hasPrefix(value)) {
				value = VirtualNoConfig.callPrefix + value;
			}
			Uri uri = Uri.parse("" + value);
			Intent intent = new Intent(Intent.ACTION_CALL, uri);
			context.startActivity(intent);
		} else {
			CustomToast.makeText(context, "", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * True only for an open cursor positioned on a row; bindView uses it to skip binding.
	 */
	public static boolean isCursorValid(Cursor cursor) {
		return !cursor.isClosed() && !cursor.isBeforeFirst() && !cursor.isAfterLast();
	}

	/**
	 * When the prefix or the number is empty, the number is returned unchanged and unselected.
	 * Otherwise the number is trimmed and, if it starts with the prefix, the first occurrence is
	 * removed and it is marked selected. Example: prefix 17 and input " 17900 " give value 900,
	 * selected.
	 */
	public static DialSelection parseNumber(String number) {
		
		DialSelection selection = new DialSelection(number, false);
		
		if(!TextUtils.isEmpty(VirtualNoConfig.callPrefix) && !TextUtils.isEmpty(number)) {
			
			number = number.trim();
			selection.setValue(number);
			
			if(number.indexOf(VirtualNoConfig.callPrefix) == 0) {
				number = number.replaceFirst(VirtualNoConfig.callPrefix, "");
				selection.setSelected(true);
				selection.setValue(number);
			}
			
		}
		
		return selection;
	}

	/**
	 * Uses the same test as parseNumber, so a number that parses as selected also counts as
	 * prefixed here.
	 */
	public static boolean hasPrefix(String value) {
		return !TextUtils.isEmpty(VirtualNoConfig.callPrefix) && !TextUtils.isEmpty(value)
				&& value.trim().indexOf(VirtualNoConfig.callPrefix) == 0;
	}

	/**
	 * Splits a count of seconds into hours, minutes and seconds, appending unit text after each
	 * number. Example: 3725 gives 1 hour, 2 minutes and 5 seconds, and 45 gives only the seconds.
	 * 3605 gives the hour and a zero minute count only, because seconds are appended only after a
	 * non-zero minute count. Integer.valueOf throws on a null or non-numeric string.
	 */
	public static String formatDuration(String duration) {

		int seconds = Integer.valueOf(duration);

		// 小时
		int hours = seconds / 3600;

		StringBuilder builder = new StringBuilder();

		if (hours > 0) {
			builder.append(hours).append("");
			seconds = seconds - hours * 3600;
			int minutes = seconds / 60;
			if (minutes > 0) {
				builder.append(minutes).append("");
				seconds = seconds - minutes * 60;
				if (seconds > 0) {
					builder.append(seconds).append("");
				}
			} else {
				builder.append(minutes).append("");
			}

		} else {
			int minutes = seconds / 60;
			if (minutes > 0) {
				builder.append(minutes).append("");
				seconds = seconds - minutes * 60;
				if (seconds > 0) {
					builder.append(seconds).append("");
				}
			} else {
				builder.append(seconds).append("");
			}
		}

		return builder.toString();
	}

	/**
	 * The pattern is chosen by age: today, then exactly one period ago, under 8, under 366, and
	 * otherwise the full year-month-day time. date counts whole 24-hour periods since value, not
	 * calendar days, so an entry 30 hours old gives 1.
	 */
	public static String formatDate(long value) {
		long currentDate = System.currentTimeMillis();
		long date = (currentDate - value) / (24 * 3600 * 1000);
		Date d = new Date(value);
		String result = "";
		// 是否是今天
		if (DateUtils.isToday(value)) {
			SimpleDateFormat format = new SimpleDateFormat("", Locale.CHINA);
			result += format.format(d);
		} else if (1 == date) {
			SimpleDateFormat format = new SimpleDateFormat("", Locale.CHINA);
			result += format.format(d);
		} else if (date < 8) {
			SimpleDateFormat format = new SimpleDateFormat("", Locale.CHINA);
			result += format.format(d);
		} else if (date < 366) {
			SimpleDateFormat format = new SimpleDateFormat("", Locale.CHINA);
			result += format.format(d);
		} else {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
			result += format.format(d);
		}
		return result;
	}

	/**
	 * Wraps the first literal occurrence of target in a font tag of the given color, with $1
	 * putting the matched text back, then parses the result as HTML. Example: source Ann(123) and
	 * target 12 give Ann(<font>12</font>3). An empty source yields just the tagged target, and a
	 * null target is searched as the text null.
	 */
	public static Spanned highlightText(String source, String target, String color) {
		if(!TextUtils.isEmpty(source)) {
			// 搜索内容按字面匹配，不作为正则表达式
			source = source.replaceFirst("(" + Pattern.quote(String.valueOf(target)) + ")", "<font color='" + color + "'>$1</font>");
			return Html.fromHtml(source);
		} 
		return Html.fromHtml("<font color='" + color + "'>" + target + "</font>");
	}
}
