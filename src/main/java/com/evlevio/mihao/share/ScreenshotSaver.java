/*
 * Captures the current activity window as a bitmap, crops the status bar when the capture spans
 * the full display height, and writes the result as a JPEG to the directory from SharePaths.
 * capture returns the file path, or an empty string when there is no capture, no save directory,
 * or the file was not written.
 */
package com.evlevio.mihao.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.widget.Toast;

import com.evlevio.mihao.widget.CustomToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenshotSaver {
	private Context context;
	private String saveDir;
	/**
	 * contruct
	 * @param _context the context when init
	 */
	public ScreenshotSaver(Context _context) {
		context = _context;
		// Joined directly to the file name, so it must end with a separator; null means no
		// storage, which saveBitmap reports.
		saveDir = SharePaths.getSaveDir();
	}
	/**
	 * 
	 * 截取当前屏幕, 保存为图片
	 * 
	 */
	public String capture(Activity activity) {
		View cv = activity.getWindow().getDecorView();
		cv.setDrawingCacheEnabled(true);
		cv.buildDrawingCache();
		Bitmap snapshot = cv.getDrawingCache();
		if(snapshot == null)
			return "";
		
		// 得到statusBar高度
		Rect statusBarRect = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(statusBarRect);
		// The top of the visible frame is taken as the status bar height.
		int statusBarHeight = statusBarRect.top;
		
		// 得到屏幕大小
		int screenWidth = activity.getWindowManager().getDefaultDisplay()
				.getWidth();
		int screenHeight = activity.getWindowManager().getDefaultDisplay()
				.getHeight();
		
		// 去除statusBar
		Bitmap bm = Bitmap.createBitmap(screenWidth, snapshot.getHeight() != screenHeight ? snapshot.getHeight() : snapshot.getHeight() - statusBarHeight, Bitmap.Config.RGB_565);		
		if (snapshot.getHeight() != screenHeight){
			new Canvas(bm).drawBitmap(snapshot, new Rect(0, 0, screenWidth, snapshot.getHeight()), 
					new Rect(0, 0, screenWidth, snapshot.getHeight()), null);
		}else{
			new Canvas(bm).drawBitmap(snapshot, new Rect(0, statusBarHeight, screenWidth, snapshot.getHeight()), 
					new Rect(0, 0, screenWidth, snapshot.getHeight() - statusBarHeight), null);
		}
		
		cv.destroyDrawingCache();
		// Both the cache and the capture are released after the copy into bm.
		snapshot.recycle();

		String name = System.currentTimeMillis() + ".jpg";
		String path = saveDir + name;
		saveBitmap(bm, saveDir, name);
		bm.recycle();
		if (saveDir == null || !new File(path).exists())
			return "";
		
		return path;
	}

	private void saveBitmap(Bitmap b, String path, String name) {
		if(path == null){
			CustomToast
			.makeText(
					context,
					"对不起，未发现内存卡，请插入内存卡后再试。",
					Toast.LENGTH_SHORT).show();
			return ;
		}
		File folder = new File(path);
		if (!folder.exists()) {
			// mkdir creates only the last directory level; if a parent is missing, the folder
			// stays absent and opening the file fails.
			folder.mkdir();
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(path + name);
			if (null != fos) {
				// JPEG at quality 80.
				b.compress(Bitmap.CompressFormat.JPEG, 80, fos);
				fos.flush();
				fos.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException ignored) {
				}
			}
			// A partly written file is deleted so that capture's exists check reports failure.
			new File(path + name).delete();
		}
	}

}
