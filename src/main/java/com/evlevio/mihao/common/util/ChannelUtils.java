package com.evlevio.mihao.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.TypedValue;

import com.evlevio.mihao.common.Logger;

import java.util.List;

/**
 * Build facts: version, channel (manifest meta-data "CHANNEL", default "channel0"), inner version
 * (meta-data "INNER_VERSION") and server environment (meta-data "ENVIRONMENT"), plus unit sizes.
 */
public class ChannelUtils {
	private static String channel;

	/** Reads the channel once; isChannelReady is true afterwards. */
	public static void init(Context context) {
		channel = metaData(context, "CHANNEL", "channel0");
	}

	public static boolean isChannelReady(Context context) {
		return channel != null;
	}

	public static String getChannel(Context context) {
		if (channel == null) {
			init(context);
		}
		return channel;
	}

	public static String getChannelName(Context context) {
		return getChannel(context);
	}

	public static String getChannelId(Context context) {
		return getChannel(context);
	}

	public static String getVersionName(Context context) {
		PackageInfo info = packageInfo(context);
		return info == null ? "" : info.versionName;
	}

	public static String getVersion(Context context) {
		return getVersionName(context);
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = packageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	public static String getInnerVersion(Context context) {
		return metaData(context, "INNER_VERSION", String.valueOf(getVersionCode(context)));
	}

	public static String getInnerVersionCode(Context context) {
		return getInnerVersion(context);
	}

	public static String getEnvironment(Context context) {
		return metaData(context, "ENVIRONMENT", "production");
	}

	/** True for a debuggable build. */
	public static boolean isDebug(Context context) {
		return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	public static boolean isDebugEnabled(Context context) {
		return isDebug(context);
	}

	public static void debugLog(String msg) {
		Logger.debug("ChannelUtils", msg);
	}

	/** True when no activity of this app is in the foreground. */
	public static boolean isAppInBackground(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				if (process.processName.equals(context.getPackageName())) {
					return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		return true;
	}

	public static int getScreenDensity(Context context) {
		return context.getResources().getDisplayMetrics().densityDpi;
	}

	public static int dpToPx(Context context, float dp) {
		return DataFlowFormatter.dpToPx(context, dp);
	}

	public static int spToPx(Context context, float sp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
	}

	private static PackageInfo packageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	private static String metaData(Context context, String key, String defaultValue) {
		try {
			Bundle data = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			Object value = data == null ? null : data.get(key);
			return value == null ? defaultValue : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			return defaultValue;
		}
	}
}
