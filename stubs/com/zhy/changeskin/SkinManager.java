// Stand-in for the changeskin library's SkinManager (com.zhy.changeskin): keeps the registered
// screens and applies the chosen skin's resources to their views.
//
// A skin is either a suffix on the app's own resource names ("blue" turns "fenhong_button" into
// "fenhong_button_blue") or a skin APK whose resources carry the plain names. A view takes part
// when its tag reads "skin:<resource name>:<attribute>", attribute being background, textColor
// or src. The choice is kept in the "changeskin_prefs" preferences so that it outlives the process.
package com.zhy.changeskin;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhy.changeskin.callback.ISkinChangingCallback;

public class SkinManager {

    private static final String PREFS = "changeskin_prefs";
    private static final String KEY_SUFFIX = "suffix";
    private static final String KEY_PLUGIN_PATH = "plugin_path";
    private static final String KEY_PLUGIN_PKG = "plugin_pkg";
    private static final String TAG_PREFIX = "skin:";

    private static final SkinManager INSTANCE = new SkinManager();

    private final List<Activity> activities = new ArrayList<Activity>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private String suffix = "";
    private String pluginPackageName;
    private Resources pluginResources;

    private SkinManager() {
    }

    public static SkinManager getInstance() {
        return INSTANCE;
    }

    /** Remembers the application context and reloads the skin chosen in an earlier run. */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        SharedPreferences prefs = prefs();
        suffix = prefs.getString(KEY_SUFFIX, "");
        String path = prefs.getString(KEY_PLUGIN_PATH, null);
        String pkg = prefs.getString(KEY_PLUGIN_PKG, null);
        if (path != null && pkg != null && new File(path).exists()) {
            try {
                pluginResources = loadResources(path);
                pluginPackageName = pkg;
            } catch (Exception e) {
                clearPlugin();
            }
        }
    }

    public void register(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
        injectSkin(activity.findViewById(android.R.id.content));
    }

    public void unregister(Activity activity) {
        activities.remove(activity);
    }

    /** Switches to the app's own resources named with the given suffix. */
    public void changeSkin(String suffix) {
        clearPlugin();
        this.suffix = suffix == null ? "" : suffix;
        prefs().edit().putString(KEY_SUFFIX, this.suffix).apply();
        notifyChanged();
    }

    /** Loads the skin APK at skinPath on a worker thread and applies it. */
    public void changeSkin(final String skinPath, final String pkgName, final ISkinChangingCallback callback) {
        callback.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Resources resources = loadResources(skinPath);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            pluginResources = resources;
                            pluginPackageName = pkgName;
                            suffix = "";
                            prefs().edit().putString(KEY_PLUGIN_PATH, skinPath).putString(KEY_PLUGIN_PKG, pkgName)
                                    .putString(KEY_SUFFIX, "").apply();
                            notifyChanged();
                            callback.onComplete();
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e);
                        }
                    });
                }
            }
        }).start();
    }

    /** Back to the app's own, unsuffixed resources. */
    public void removeAnySkin() {
        clearPlugin();
        suffix = "";
        prefs().edit().putString(KEY_SUFFIX, "").apply();
        notifyChanged();
    }

    /** The package name of the skin APK in use, or null with none. */
    public String getPluginPackageName() {
        return pluginPackageName;
    }

    /** The colour the current skin gives the named colour resource. */
    public int getColor(String name) {
        Resources resources = skinResources();
        int id = resources.getIdentifier(skinName(name), "color", skinPackage());
        if (id == 0) {
            resources = context.getResources();
            id = resources.getIdentifier(name, "color", context.getPackageName());
        }
        if (id == 0) {
            throw new Resources.NotFoundException("color " + name);
        }
        return resources.getColor(id);
    }

    /** Applies the current skin to the view and every view below it that carries a skin tag. */
    public void injectSkin(View view) {
        if (view == null || context == null) {
            return;
        }
        Object tag = view.getTag();
        if (tag instanceof String && ((String) tag).startsWith(TAG_PREFIX)) {
            String[] parts = ((String) tag).split(":");
            if (parts.length == 3) {
                apply(view, parts[1], parts[2]);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                injectSkin(group.getChildAt(i));
            }
        }
    }

    private void apply(View view, String name, String attribute) {
        Resources resources = skinResources();
        String pkg = skinPackage();
        String skinned = skinName(name);
        if ("textColor".equals(attribute) && view instanceof TextView) {
            int id = resources.getIdentifier(skinned, "color", pkg);
            if (id != 0) {
                ColorStateList colors = resources.getColorStateList(id);
                ((TextView) view).setTextColor(colors);
            }
        } else if ("background".equals(attribute)) {
            Drawable drawable = findDrawable(resources, skinned, pkg);
            if (drawable != null) {
                view.setBackground(drawable);
            }
        } else if ("src".equals(attribute) && view instanceof ImageView) {
            Drawable drawable = findDrawable(resources, skinned, pkg);
            if (drawable != null) {
                ((ImageView) view).setImageDrawable(drawable);
            }
        }
    }

    private Drawable findDrawable(Resources resources, String name, String pkg) {
        int id = resources.getIdentifier(name, "drawable", pkg);
        if (id != 0) {
            return resources.getDrawable(id);
        }
        id = resources.getIdentifier(name, "color", pkg);
        if (id != 0) {
            return new android.graphics.drawable.ColorDrawable(resources.getColor(id));
        }
        return null;
    }

    private void notifyChanged() {
        for (Activity activity : new ArrayList<Activity>(activities)) {
            injectSkin(activity.findViewById(android.R.id.content));
        }
    }

    private Resources loadResources(String path) throws Exception {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(path, 0);
        if (info == null || info.applicationInfo == null) {
            throw new IllegalArgumentException("not a skin package: " + path);
        }
        info.applicationInfo.sourceDir = path;
        info.applicationInfo.publicSourceDir = path;
        return pm.getResourcesForApplication(info.applicationInfo);
    }

    private void clearPlugin() {
        pluginResources = null;
        pluginPackageName = null;
        prefs().edit().remove(KEY_PLUGIN_PATH).remove(KEY_PLUGIN_PKG).apply();
    }

    private Resources skinResources() {
        return pluginResources != null ? pluginResources : context.getResources();
    }

    private String skinPackage() {
        return pluginResources != null ? pluginPackageName : context.getPackageName();
    }

    private String skinName(String name) {
        return suffix.length() == 0 ? name : name + "_" + suffix;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
