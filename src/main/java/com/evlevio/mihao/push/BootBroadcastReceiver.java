package com.evlevio.mihao.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives broadcasts but does no work.
 */
public class BootBroadcastReceiver extends BroadcastReceiver {
    public BootBroadcastReceiver() {
    }

    /**
     * onReceive does nothing, so any broadcast delivered here is dropped with no effect.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
