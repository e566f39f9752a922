// Stand-in for the HG plugin host's utilities (com.hg.utils.HGUtils): reads a plugin APK's
// package information.
package com.hg.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class HGUtils {

    /** The APK's package information with its activities, null when it can't be read. */
    public static PackageInfo getPackageInfo(Context context, String apkPath) {
        return context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
    }
}
