package com.evlevio.mihao.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The push alarm (PUSH_START): starts MsgService again when the system has stopped it.
 */
public class StarterReceiver extends BroadcastReceiver {
    public StarterReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, MsgService.class));
    }
}
