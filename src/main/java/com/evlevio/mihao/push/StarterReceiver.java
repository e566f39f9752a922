package com.evlevio.mihao.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * onReceive does nothing, so every broadcast delivered here is dropped.
 */
public class StarterReceiver extends BroadcastReceiver {
    public StarterReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
