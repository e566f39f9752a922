// Stand-in for com.ultrapower.utils.CallUtils: ends the ongoing phone call through the telephony
// service.
package com.ultrapower.utils;

import android.content.Context;
import android.telecom.TelecomManager;

public class CallUtils {

    /** Ends the call in progress; false when there was none or the app may not end calls. */
    public static boolean endCall(Context context) {
        TelecomManager telecom = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        try {
            return telecom != null && telecom.endCall();
        } catch (SecurityException e) {
            return false;
        }
    }
}
