package com.evlevio.mihao.common.util;

import android.content.Context;

import com.evlevio.mihao.common.CrashHandler;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.xiaohao.AnalyticsTracker;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Records an uncaught exception: logs its stack trace and keeps it in the analytics store, which
 * sends it with the next report.
 */
public class CrashReporter {

	public static void report(CrashHandler handler, Throwable ex, Context context) {
		StringWriter trace = new StringWriter();
		ex.printStackTrace(new PrintWriter(trace));
		Logger.error("CrashReporter", trace.toString());
		AnalyticsTracker.saveLocalData("exception", trace.toString());
	}
}
