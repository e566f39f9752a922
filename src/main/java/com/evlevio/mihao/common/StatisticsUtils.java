package com.evlevio.mihao.common;

import android.content.Context;

import com.evlevio.mihao.common.util.NetworkUtils;
import com.evlevio.mihao.xiaohao.AnalyticsTracker;

/**
 * Usage statistics. Pages go to AnalyticsTracker as app states; events (the many names below are
 * one action: record an event with its attributes) are logged and kept as the tracker's latest
 * custom event, sent with its next report.
 */
public class StatisticsUtils {

	public static void trackPage(String page) {
		AnalyticsTracker.trackAppState(page);
	}

	public static void recordEvent(String event, Object... attrs) {
		send(event, attrs);
	}

	public static void record(String event, Object... attrs) {
		send(event, attrs);
	}

	public static void recordOrderEvent(String event, Object... attrs) {
		send(event, attrs);
	}

	public static void recordChargeEvent(String event, Object... attrs) {
		send(event, attrs);
	}

	public static void logEvent(String event, Object... attrs) {
		send(event, attrs);
	}

	public static void trackEvent(String event, Object... attrs) {
		send(event, attrs);
	}

	public static void onEvent(String event, Object... attrs) {
		send(event, attrs);
	}

	public static void trackClick(String event, Object... attrs) {
		send(event, attrs);
	}

	public static void trackPay(String event, Object... attrs) {
		send(event, attrs);
	}

	/** Registration success; the number itself is not recorded. */
	public static void recordRegister(Context context, String phoneNumber) {
		send("注册成功");
	}

	/** After a login: the tracker is configured again with the user's city. */
	public static void report(Context context) {
		AnalyticsTracker.configure(NetworkUtils.getNetworkEnv(context), AnalyticsTracker.city, context);
	}

	private static void send(String event, Object... attrs) {
		StringBuilder text = new StringBuilder(event);
		for (Object attr : attrs) {
			text.append('|').append(attr);
		}
		Logger.debug("StatisticsUtils", text.toString());
		AnalyticsTracker.saveLocalData("customEvents", text.toString());
	}
}
