// Stand-in for com.ultrapower.utils.SPUtils: strings in the same SharedPreferences file that
// PreferenceUtils uses.
package com.ultrapower.utils;

import android.content.Context;

public class SPUtils {

    public static void putString(Context context, String key, String value) {
        PreferenceUtils.prefs(context).edit().putString(key, value).apply();
    }
}
