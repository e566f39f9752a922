/*
 * A broadcast receiver whose onReceive is empty, so every broadcast it gets is ignored.
 */
package com.evlevio.mihao.xiaohao.message.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RefreshComposeMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
