/*
 * Base for the registration screens: it finishes the screen when a local "ACTION_CLOSE_REGISTERED"
 * broadcast arrives, so one broadcast closes every open registration screen. The receiver is
 * registered in onCreate and unregistered in onDestroy, so subclasses must call through to both
 * super methods.
 */
package com.evlevio.mihao.registered;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.evlevio.mihao.common.MyFragmentActivity;

public class RegisteredActivity extends MyFragmentActivity {
    private BroadcastReceiver closeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ACTION_CLOSE_REGISTERED".equals(intent.getAction())) {
                finish();
            }
        }
    };
    protected LocalBroadcastManager localBroadcastManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerCloseReceiver();
    }

    private void registerCloseReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.registerReceiver(closeReceiver, new IntentFilter(
                "ACTION_CLOSE_REGISTERED"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against the manager never being set because onCreate stopped before registration.
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(closeReceiver);
        }
    }

}
