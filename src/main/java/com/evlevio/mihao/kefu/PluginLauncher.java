/*
 * Loads a bundled plugin APK through HGPluginManager and starts plugin activities from it.
 * loadPlugin copies the APK out of the app assets into files/apk on first use, checks that the
 * file parses as a package with at least one activity, and then loads it. The two start methods
 * share the static loaded flag and call loadPlugin lazily, so callers may start an activity
 * without loading first. If loading fails, they show a toast and start nothing.
 */
package com.evlevio.mihao.kefu;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.widget.Toast;

import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.widget.CustomToast;
import com.hg.dynamicload.internal.HGIntent;
import com.hg.dynamicload.internal.HGPluginManager;
import com.hg.utils.HGUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PluginLauncher {
	private static PluginLauncher instance = null;

	private PluginLauncher() {

	}

	public static synchronized PluginLauncher getInstance() {
		if (instance == null) {
			instance = new PluginLauncher();
		}
		return instance;
	}

	/**
	 * Shared by every caller. It is cleared at the start of each loadPlugin call and set only
	 * after loadApk returns non-null.
	 */
	public static boolean loaded = false;

	private static String apkName = "kefu20160122-formal.apk";
	HGPluginManager pluginManager = null;

	public boolean loadPlugin(Context context) {
		loaded = false;

		boolean copy = true;
		final String apkPath = context.getFilesDir().getAbsolutePath() + "/apk";

		pluginManager = HGPluginManager.getInstance(context);

		File dir = new File(apkPath + "/" + apkName);

		// The copy runs only when the final file is absent. An existing APK is reused as is, and
		// copy stays true.
		if (!dir.exists()) {
			File fileDir = new File(apkPath);
			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}
			copy = copyAsset(context, "apk/" + apkName, apkPath + "/" + apkName);
		}

		if (copy) {
			String path = apkPath + "/" + apkName;
			PackageInfo info = HGUtils.getPackageInfo(context, path);
			// The file must parse as a package declaring at least one activity; otherwise loadApk
			// is never attempted and loaded stays false.
			if (info != null && info.activities != null && info.activities.length > 0) {
				if (pluginManager.loadApk(path) != null) {
					loaded = true;
				}
			}
		}

		return loaded;
	}

	private boolean copyAsset(Context context, String assetsPath, String newFilePath) {
		boolean result = true;
		// Data is written to a .tmp sibling and renamed only after a full copy. A partial file
		// therefore never sits at the final path, where loadPlugin's exists() check would skip
		// recopying it.
		File tmpFile = new File(newFilePath + ".tmp");
		InputStream inputStream = null;
		FileOutputStream outputStream = null;
		try {
			inputStream = context.getAssets().open(assetsPath);
			outputStream = new FileOutputStream(tmpFile);
			int read = -1;
			byte[] buffer = new byte[1024];
			while ((read = inputStream.read(buffer)) > 0) {
				outputStream.write(buffer, 0, read);
			}
			outputStream.close();
			outputStream = null;
			if (!tmpFile.renameTo(new File(newFilePath))) {
				throw new IOException("rename failed: " + newFilePath);
			}
		} catch (IOException e) {
			CustomToast.makeText(context, "拷贝插件失败！", Toast.LENGTH_LONG).show();
			result = false;
			e.printStackTrace();
		} finally {
			closeQuietly(outputStream);
			closeQuietly(inputStream);
			// On any failure the temporary file is removed, so the next loadPlugin call starts the
			// copy afresh.
			if (!result) {
				tmpFile.delete();
			}
		}
		return result;
	}

	private static void closeQuietly(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException ignored) {
			}
		}
	}

	public void startPluginActivity2(Context context, String action, String jsonString) {
		Logger.debug("KefuServiceManager", "跳转插件目标地址：" + action + "；\r参数：" + jsonString);
		// Lazy load. If a previous load succeeded, the plugin is not reloaded.
		if (!loaded) {
			if (!loadPlugin(context)) {
				CustomToast.makeText(context, "加载插件失败！", Toast.LENGTH_LONG).show();
				return;
			}
		}

		HGPluginManager pluginManager = HGPluginManager.getInstance(context);
		// The action names the target inside the plugin package. The JSON string travels under the
		// JUMPPARAMETER extra.
		HGIntent intent = new HGIntent("com.hgsurfing.kefu", action);
		intent.putExtra("JUMPPARAMETER", jsonString);
		pluginManager.startPluginActivity(context, intent);

	}

	public void startPluginIntent(Context context, HGIntent intent) {
		if (!loaded) {
			if (!loadPlugin(context)) {
				CustomToast.makeText(context, "加载插件失败！", Toast.LENGTH_LONG).show();
				return;
			}
		}
		HGPluginManager pluginManager = HGPluginManager.getInstance(context);
		pluginManager.startPluginActivity(context, intent);
	}

}
