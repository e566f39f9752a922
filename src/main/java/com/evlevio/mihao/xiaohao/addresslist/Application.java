/*
 * Stores the application context in a static field, before super.onCreate runs.
 */
package com.evlevio.mihao.xiaohao.addresslist;

import android.content.Context;

public class Application extends android.app.Application {

    private static Context appContext;

    public void onCreate() {
        appContext = getApplicationContext();
        super.onCreate();
    }

}
