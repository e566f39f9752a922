package com.evlevio.mihao.common;

import android.util.Log;

/**
 * 日志工具：对 android.util.Log 的封装，由 Log 开关统一控制输出。
 * 带 Object... 参数的方法在参数非空时按 String.format 格式化消息。
 */
public class Logger
{
	private static final String DEFAULT_TAG = "ctclient";

	/** Log开关 */
	public static boolean enabled = true;
	/** 与 enabled 相同的开关 */
	public static boolean isEnabled = enabled;
	/** 测试环境开关：打开时输出调试文件和图片加载日志 */
	public static boolean isDebug = false;

	public static void log(String msg)
	{
		print(Log.DEBUG, DEFAULT_TAG, msg);
	}

	public static void log(String tag, String msg, Object... args)
	{
		print(Log.DEBUG, tag, format(msg, args));
	}

	public static void logWithTag(String tag, String msg, Object... args)
	{
		log(tag, msg, args);
	}

	public static void d(String msg)
	{
		debug(msg);
	}

	public static void d(String tag, String msg, Object... args)
	{
		debug(tag, msg, args);
	}

	public static void e(String msg)
	{
		error(msg);
	}

	public static void e(String tag, String msg, Object... args)
	{
		error(tag, msg, args);
	}

	public static void verbose(String msg)
	{
		print(Log.VERBOSE, DEFAULT_TAG, msg);
	}

	public static void verbose(String tag, String msg, Object... args)
	{
		print(Log.VERBOSE, tag, format(msg, args));
	}

	public static void debug(String msg)
	{
		print(Log.DEBUG, DEFAULT_TAG, msg);
	}

	public static void debug(String tag, String msg, Object... args)
	{
		print(Log.DEBUG, tag, format(msg, args));
	}

	public static void info(String msg)
	{
		print(Log.INFO, DEFAULT_TAG, msg);
	}

	public static void info(String tag, String msg, Object... args)
	{
		print(Log.INFO, tag, format(msg, args));
	}

	public static void warn(String msg)
	{
		print(Log.WARN, DEFAULT_TAG, msg);
	}

	public static void warn(String tag, String msg, Object... args)
	{
		print(Log.WARN, tag, format(msg, args));
	}

	public static void error(String msg)
	{
		print(Log.ERROR, DEFAULT_TAG, msg);
	}

	public static void error(String tag, String msg, Object... args)
	{
		print(Log.ERROR, tag, format(msg, args));
	}

	private static String format(String msg, Object... args)
	{
		if (msg == null || args == null || args.length == 0)
		{
			return msg;
		}
		try
		{
			return String.format(msg, args);
		}
		catch (RuntimeException e)
		{
			return msg;
		}
	}

	private static void print(int priority, String tag, String msg)
	{
		if (!enabled)
		{
			return;
		}
		if (tag == null || tag.length() == 0)
		{
			tag = DEFAULT_TAG;
		}
		Log.println(priority, tag, msg == null ? "null" : msg);
	}
}
