/*
 * Handles DownloadManager broadcasts for the app's own update download. When a download finishes
 * whose id matches the one stored in MyApplication, it updates the shared appState flags and looks
 * up the download's local_uri. It then turns that URI into a file path with getFilePathFromUri and
 * opens the package installer on it. A click on the download notification only shows a toast.
 */
package com.evlevio.mihao;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;

import java.io.File;

public class CompleteReceiver extends BroadcastReceiver {

	/**
	 * Held only for the completed-download query; it is looked up again on every broadcast.
	 */
	private DownloadManager downloadManager;


	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
			long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
			long expectedId;
			try {
				Logger.info("升级", "下载完成 的id是"+downloadId);
				// The expected id is stored as a string, so an id that cannot be parsed stops the
				// handling here, before any state change or toast.
				expectedId = Long.parseLong(MyApplication.getInstance().getDownloadId());
				Logger.info("升级", "下载完成 下载时的id是"+expectedId);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				return;
			}
			// Completions of any other download, or an extra missing and read as 0, leave the app
			// state untouched.
			if (downloadId != expectedId) {
				return;
			}
			Toast.makeText(context, "下载完成！", Toast.LENGTH_LONG).show();

			MyApplication.appState.isDownloading=false;
			MyApplication.appState.downloadState="下载完成请安装";
			DownloadManager.Query query = new DownloadManager.Query();

			query.setFilterById(downloadId);

			downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
			Cursor c = downloadManager.query(query);
			int columnCount = c.getColumnCount();
			String path = null;
			// Every column of the matching row is printed, and the value under local_uri is kept
			// as the file to install; if several rows came back, the last one wins.
			while (c.moveToNext()) {
				for (int j = 0; j < columnCount; j++) {
					String columnName = c.getColumnName(j);
					String value = c.getString(j);
					if (columnName.equals("local_uri")) {
						path = value;
					}
					if (value != null) {
						System.out.println(columnName + ": " + value);
					} else {
						System.out.println(columnName + ": " + "null");
					}
				}
			}
			c.close();
			try {
				Intent installIntent = new Intent(Intent.ACTION_VIEW);
				// Any failure in this block, such as a null path reaching new File, is caught and
				// reported with the retry toast instead of starting the installer.
				String uriString = getFilePathFromUri(context,Uri.parse(path));
				System.out.println("-----------------------CompleteReceiver 转换后----路径uriString = " + uriString);
				installIntent.setDataAndType(Uri.fromFile(new File(uriString)), "application/vnd.android.package-archive");
				installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(installIntent);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(context, "网络异常,请重试", Toast.LENGTH_LONG).show();
			}

		}else if (action.equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)){

			Toast.makeText(context, "正在下载", Toast.LENGTH_LONG).show();
		}

	}

	public static String getFilePathFromUri(Context applicationContext, Uri uri) {
		String filePath = null;
		if ("content".equals(uri.getScheme())) {
			String[] filePathColumn = { MediaStore.MediaColumns.DATA };
			ContentResolver contentResolver = applicationContext.getContentResolver();
			Cursor cursor = contentResolver.query(uri, filePathColumn, null, null, null);
			cursor.moveToFirst();
			filePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
			cursor.close();
		} else if ("file".equals(uri.getScheme())) {
			filePath = new File(uri.getPath()).getAbsolutePath();
		}

		return filePath;
	}


}
