/*
 * Reports network state from ConnectivityManager and, for mobile data, from the preferred-APN
 * content provider. getNetworkType is the core: it combines the wifi and mobile states from
 * getNetworkState with hasPreferredApn into a code. checkNetworkOrToast and isMobileNetworkUsable
 * both build on that code, while isNetworkAvailable asks only about the active network.
 */
package com.evlevio.mihao.common.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.Uri;
import android.widget.Toast;

import com.evlevio.mihao.widget.CustomToast;

public class ConnectivityUtils {

    /**
     * False when there is no active network at all, otherwise whatever isAvailable reports for it.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null ? networkInfo.isAvailable() : false;
    }

    /**
     * Only code 0 counts as offline; codes 1, 2 and 3 all return true. The toast appears only when
     * showToast is set.
     */
    public static boolean checkNetworkOrToast(Context context, boolean showToast) {
        boolean isNetworkAvailable = true;
        switch (getNetworkType(context)) {
            case 0:
                isNetworkAvailable = false;
                if (showToast)
                    CustomToast.makeText(context, "数据连接未打开,请打开后重试!", Toast.LENGTH_SHORT)
                            .show();
                break;
        }
        return isNetworkAvailable;
    }

    /**
     * Codes: 1 when wifi is connected, whatever the mobile state; 2 for connected mobile whose
     * preferred APN has a proxy; 3 for connected mobile without one; 0 otherwise or on any
     * exception. Example: wifi DISCONNECTED, mobile CONNECTED and an empty proxy column give 3.
     */
    public static int getNetworkType(final Context context) {
        int netType = 1;
        try {
            State mobileState = getNetworkState(context,
                    ConnectivityManager.TYPE_MOBILE);
            State wifiState = getNetworkState(context,
                    ConnectivityManager.TYPE_WIFI);
            if (wifiState != State.CONNECTED) {
                if (mobileState == State.CONNECTED) {
                    if (hasPreferredApn(context))
                        netType = 2;
                    else
                        netType = 3;
                } else
                    netType = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            netType = 0;
        }
        return netType;
    }

    /**
     * 移动网络可用
     */
    public static boolean isMobileNetworkUsable(Context context) {
        // Needs both mobile data switched on and code 2, so wifi (code 1) or mobile without a
        // proxy (code 3) gives false.
        return NetworkUtils.isMobileDataEnabled(context)
                && getNetworkType(context) == 2;
    }

    public static State getNetworkState(final Context context, final int mobileType) {
        ConnectivityManager connectivityManager = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo networkInfo = connectivityManager
                .getNetworkInfo(mobileType);
        // A device without that network type gets null here, and it is reported as DISCONNECTED
        // instead of failing.
        if (networkInfo == null) {
            return State.DISCONNECTED;
        } else {
            return networkInfo.getState();
        }
    }

    /**
     * True only when the first row of the preferred APN has a non-empty proxy column, which is
     * index 3 in proj. A null or empty cursor, a missing permission or any other exception ends in
     * the catch and returns false.
     */
    public static boolean hasPreferredApn(final Context context) {
        boolean hasPreferApn = false;
        try {
            String[] proj;
            Uri preferredApnUri;
            Cursor c;
            proj = new String[]{"_id", "apn", "type", "proxy", "port",
                    "user"};
            preferredApnUri = Uri.parse("content://telephony/carriers/preferapn");

            final ContentResolver cr = context.getContentResolver();
            c = cr.query(preferredApnUri, proj, null, null,
                    null);
            try {
                c.moveToFirst();
                // Returning here still runs the finally block, so the cursor is closed.
                if (c.isNull(3)) {
                    return false;
                }
                String proxyStr = c.getString(3);
                if (proxyStr == null || proxyStr.equals(""))
                    hasPreferApn = false;
                else
                    hasPreferApn = true;
            } finally {
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasPreferApn;
    }

}
