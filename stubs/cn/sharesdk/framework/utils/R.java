// Stand-in for ShareSDK's resource helper (cn.sharesdk.framework.utils.R): looks up the app's
// string resources by name and gives the share cache folder.
package cn.sharesdk.framework.utils;

import java.io.File;

import android.content.Context;

public class R {

    /** The id of the app's string resource with this name, 0 when there is none. */
    public static int getStringRes(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    /** The share cache folder (or its sub-folder), created if needed, ending with a separator. */
    public static String getCachePath(Context context, String subFolder) {
        File dir = new File(context.getCacheDir(), subFolder == null ? "ShareSDK" : "ShareSDK/" + subFolder);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
