// Stand-in for the HG plugin host's HGPluginManager (com.hg.dynamicload.internal). Plugins are
// not run here: loading an APK gives its package information (null when it is no APK), and
// starting a plugin activity is accepted and does nothing more.
package com.hg.dynamicload.internal;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.hg.utils.HGUtils;

public class HGPluginManager {

    private static HGPluginManager instance;
    private final Context context;

    private HGPluginManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized HGPluginManager getInstance(Context context) {
        if (instance == null) {
            instance = new HGPluginManager(context);
        }
        return instance;
    }

    public PackageInfo loadApk(String apkPath) {
        return HGUtils.getPackageInfo(context, apkPath);
    }

    public void startPluginActivity(Context context, HGIntent intent) {
    }
}
