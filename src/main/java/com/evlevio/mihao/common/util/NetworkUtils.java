package com.evlevio.mihao.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.evlevio.mihao.common.MyApplication;

/**
 * Device and network facts: screen size (filled by init), connection state, phone identity and
 * whether the device can place a call.
 */
public class NetworkUtils {
	public static int screenWidth;
	public static int screenHeight;

	public static void init(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getDeviceHeight(Context context) {
		return getScreenHeight(context);
	}

	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	/** True when the active connection is mobile data. */
	public static boolean isMobileDataEnabled(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	/** "wifi", "mobile" or "none". */
	public static String getNetworkEnv(Context context) {
		NetworkInfo info = activeNetwork(context);
		if (info == null || !info.isConnected()) {
			return "none";
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager == null ? null : manager.getActiveNetworkInfo();
	}

	public static String getImei() {
		return getImei(MyApplication.appContext);
	}

	/** The device id, or "" when the phone keeps it from the app. */
	public static String getImei(Context context) {
		try {
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = manager == null ? null : manager.getDeviceId();
			return imei == null ? "" : imei;
		} catch (SecurityException e) {
			return "";
		}
	}

	/** A stable id of this install's device, for the address book sync. */
	public static String getDeviceToken(Context context) {
		String imei = getImei(context);
		if (!StringUtils.isEmpty(imei)) {
			return imei;
		}
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return androidId == null ? "" : androidId;
	}

	/** The device's maker and model, e.g. "Google Pixel". */
	public static String getPhoneName() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	/** Free bytes in the app's data storage. */
	public static long getAvailableMemory() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		return stat.getAvailableBytes();
	}

	public static boolean hasSimCard(Context context) {
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return manager != null && manager.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	/** True when the device has telephony and something answers a dial intent. */
	public static boolean canDial(Context context) {
		if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
			return false;
		}
		return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:")).resolveActivity(context.getPackageManager()) != null;
	}

	public static boolean canMakeCall(Context context) {
		return canDial(context);
	}

	/** The city of the logged-in number, used as the user's location; "" before login. */
	public static String getCityName(Context context) {
		String city = MyApplication.communicationManager == null ? null : MyApplication.communicationManager.cityName;
		return city == null ? "" : city;
	}

	public static String getLocationCity(Context context) {
		return getCityName(context);
	}

	public static String getCurrentCity(Context context) {
		return getCityName(context);
	}
}
