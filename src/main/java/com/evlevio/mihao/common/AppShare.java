/*
 * Fills in the share text and picks the share image, then hands off to the inherited startShare.
 * The constructor sets the text fields and clears imagePreset. onShare uses a screenshot of the
 * hosting Activity when setCustomIcon(true) was called. Otherwise it writes a PNG copy of a
 * bundled drawable into the share cache. Either way the path goes into imagePath.
 * setOneKeyShareConfig only assigns the inherited shareListener.
 */
package com.evlevio.mihao.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evlevio.mihao.R;
import com.evlevio.mihao.onekeyshare.ShareListener;
import com.evlevio.mihao.share.ScreenshotSaver;
import com.evlevio.mihao.share.ShareBase;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AppShare extends ShareBase {

	private ScreenshotSaver shareHelper;

	private String iconPath;

	private String iconFileName = "pic_icon_zt.png";

	/**
	 * Off by default, so onShare shares the bundled icon unless setCustomIcon(true) was called.
	 */
	private boolean customIcon = false;

	public AppShare(Context context) {
		super(context);
		title = "手机版示例应用";
		titleUrl = "http://app.example/xiazai";
		text = "下载示例应用，享优惠活动，便宜不止于“想”！";
		url = "http://app.example/xiazai";
		comment = this.context.getString(R.string.share);
		site = "手机版示例应用";
		siteUrl = "http://app.example/xiazai";
		imagePreset = false;
	}

	public void onShare() {
		shareHelper = new ScreenshotSaver(context); 
		if (imagePreset) {

		} else {
			if (customIcon) {
				// The cast needs context to be an Activity whenever customIcon is true.
				imagePath = shareHelper.capture((Activity) context);
			} else {
				imagePath = saveIconToCache();
			}
		}
		super.startShare(false, null);
	}

	public void setCustomIcon(boolean enabled) {
		customIcon = enabled;
	}

	public void setOneKeyShareConfig(ShareListener shareConfig) {
		shareListener = shareConfig;
	}

	/**
	 * Writes the drawable only when the cache file is absent, so an existing file is reused as it
	 * is; any Throwable deletes the file and returns null, which leaves imagePath null.
	 */
	private String saveIconToCache() {
		File iconFile = null;
		try {
			iconPath = cn.sharesdk.framework.utils.R
					.getCachePath(context, null) + iconFileName;
			iconFile = new File(iconPath);
			if (!iconFile.exists()) {
				iconFile.createNewFile();
				// 加载底图
				BitmapFactory.Options options = new BitmapFactory.Options();
				// RGB_565 has no alpha channel, so transparent pixels of the drawable are not kept
				// in the PNG.
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				Bitmap iconBMP = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(),
						R.drawable.icon_zt_hg, options);

				FileOutputStream fos = new FileOutputStream(iconFile);
				try {
					// A false return becomes an exception so the catch deletes the empty file;
					// otherwise later calls would find that file and reuse it.
					if (!iconBMP.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
						throw new IOException("icon compress failed");
					}
					fos.flush();
				} finally {
					fos.close();
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
			if (iconFile != null) {
				iconFile.delete();
			}
			iconPath = null;
		}

		return iconPath;
	}
}
