package com.evlevio.mihao.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evlevio.mihao.communication.response.model.HomePageUrlShareConfig;
import com.google.gson.Gson;
import com.ultrapower.utils.PreferenceUtils;

/**
 * The app's saved settings. Texts and flags live in two preference files, so a caller may keep a
 * text and a flag under the same key (VirtualNoConfig keys both by user id).
 */
public class SharedPrefs {
	private static final String TEXTS = "mihao_texts";
	private static final String FLAGS = "mihao_flags";

	private static SharedPreferences texts(Context context) {
		return context.getSharedPreferences(TEXTS, Context.MODE_PRIVATE);
	}

	private static SharedPreferences flags(Context context) {
		return context.getSharedPreferences(FLAGS, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key) {
		return getString(context, key, "");
	}

	public static String getString(Context context, String key, String defaultValue) {
		return texts(context).getString(key, defaultValue);
	}

	public static void putString(Context context, String key, String value) {
		texts(context).edit().putString(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defaultValue) {
		return flags(context).getBoolean(key, defaultValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		flags(context).edit().putBoolean(key, value).commit();
	}

	/** A mask or tip flag: false until saveValue stores true. */
	public static boolean readFlag(Context context, String key) {
		return getBoolean(context, key, false);
	}

	public static void saveValue(Context context, String key, boolean value) {
		putBoolean(context, key, value);
	}

	/** 0 until markLaunched has run once. */
	public static long getLaunchTime(Context context) {
		return texts(context).getLong("launchTime", 0);
	}

	public static void markLaunched(Context context) {
		texts(context).edit().putLong("launchTime", System.currentTimeMillis()).commit();
	}

	/** The home page share texts saved as JSON under "homePageShareConfig", or null. */
	public static HomePageUrlShareConfig getShareConfig(Context context) {
		String json = getString(context, "homePageShareConfig", null);
		return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, HomePageUrlShareConfig.class);
	}

	public static long getNextAskTime(Context context) {
		return texts(context).getLong("nextAskTime", 0);
	}

	public static void setNextAskTime(Context context, long time) {
		texts(context).edit().putLong("nextAskTime", time).commit();
	}

	/** The login's token, kept by the logins as PreferenceUtils "Token". */
	public static String getUserToken(Context context) {
		return (String) PreferenceUtils.get(context, "Token", "");
	}

	public static void saveUserToken(Context context, String token) {
		PreferenceUtils.put(context, "Token", token);
	}

	/** Whether the province of the account has the virtual number service (set by VirtualNoConfig). */
	public static boolean isProvinceSupported(Context context, String account) {
		return getBoolean(context, account, false);
	}

	public static String getVirtualNumber(Context context, String account) {
		return getString(context, account);
	}

	/** The number of the last login; savePhoneNumber and savePhoneNum are one setting. */
	public static String getMobileNumber(Context context) {
		return getString(context, "phoneNumber");
	}

	public static void savePhoneNumber(Context context, String phoneNumber) {
		putString(context, "phoneNumber", phoneNumber);
	}

	public static void savePhoneNum(Context context, String phoneNumber) {
		savePhoneNumber(context, phoneNumber);
	}

	/** True once a login has saved its number. */
	public static boolean isLoggedIn(Context context) {
		return !TextUtils.isEmpty(getMobileNumber(context));
	}

	public static void saveLoginTime(Context context, String time) {
		putString(context, "loginTime", time);
	}

	public static void saveLastPayBank(Context context, String bankCode) {
		putString(context, "lastPayBank", bankCode);
	}

	public static String getLastPayBank(Context context) {
		return getString(context, "lastPayBank");
	}

	public static void saveUpdateTime(Context context, String time) {
		putString(context, "updateTime", time);
	}

	public static String getUpdateTime(Context context) {
		return getString(context, "updateTime");
	}

	/** The remind time of the last flow query, sent as the time stamp of the next one. */
	public static void saveRemindTime(Context context, String remindTime) {
		putString(context, "remindTime", remindTime);
	}

	public static String getTimeStamp(Context context) {
		return getString(context, "remindTime");
	}

	/** The phone bill (话费) shown by the widget. */
	public static void saveSumCharge(Context context, String sumCharge) {
		putString(context, "sumCharge", sumCharge);
	}

	public static String getTelFee(Context context) {
		return getString(context, "sumCharge");
	}

	public static void saveBalance(Context context, String balance) {
		putString(context, "balance", balance);
	}

	public static String getBalance(Context context) {
		return getString(context, "balance");
	}

	/** Total flow minus flow left, that is the flow used. */
	public static void saveDifference(Context context, String difference) {
		putString(context, "difference", difference);
	}

	public static String getUsedFlow(Context context) {
		return getString(context, "difference");
	}

	/** The total flow (acc amount) BalanceTask saves. */
	public static void saveTotalFlow(Context context, String totalFlow) {
		putString(context, "totalFlow", totalFlow);
	}

	public static String getTotalFlow(Context context) {
		return getString(context, "totalFlow");
	}
}
