// Stand-in for the Emmagee performance monitor's EmmageeService (com.ct.emmagee): a started
// service that accepts the monitoring request and records nothing.
package com.ct.emmagee;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class EmmageeService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
