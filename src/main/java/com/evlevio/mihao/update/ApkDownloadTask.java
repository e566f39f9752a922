package com.evlevio.mihao.update;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.evlevio.mihao.common.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包到 filesDir/apk/，在通知栏显示进度，下载完成后打开安装界面。
 * 参数为安装包地址。
 */
public class ApkDownloadTask extends AsyncTask<String, Long, File>
{
	private static final String TAG = "ApkDownloadTask";
	private Context context;
	private UpdateNotification notificationService;
	private Notification notification;
	private boolean running;

	public ApkDownloadTask(Context context, UpdateNotification notificationService, Notification notification)
	{
		this.context = context;
		this.notificationService = notificationService;
		this.notification = notification;
	}

	public boolean isRunning()
	{
		return running;
	}

	public void setRunning(boolean running)
	{
		this.running = running;
	}

	@Override
	protected File doInBackground(String... params)
	{
		HttpURLConnection connection = null;
		try
		{
			File dir = new File(context.getFilesDir(), "apk");
			dir.mkdirs();
			File apkFile = new File(dir, "update.apk");
			connection = (HttpURLConnection) new URL(params[0]).openConnection();
			long total = connection.getContentLength();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(apkFile);
			try
			{
				byte[] buffer = new byte[8192];
				long done = 0;
				long lastPercent = -1;
				int len;
				while ((len = in.read(buffer)) != -1)
				{
					if (isCancelled())
					{
						return null;
					}
					out.write(buffer, 0, len);
					done += len;
					if (total > 0 && done * 100 / total != lastPercent)
					{
						lastPercent = done * 100 / total;
						publishProgress(lastPercent);
					}
				}
			}
			finally
			{
				out.close();
				in.close();
			}
			// 安装器以其他进程读取，需要可读
			apkFile.setReadable(true, false);
			return apkFile;
		}
		catch (Exception e)
		{
			Logger.error(TAG, "download failed: " + e.getMessage());
			return null;
		}
		finally
		{
			if (connection != null)
			{
				connection.disconnect();
			}
		}
	}

	@Override
	protected void onProgressUpdate(Long... values)
	{
		if (notificationService != null && notification != null)
		{
			notificationService.updateProgress("", notification, values);
		}
	}

	@Override
	protected void onPostExecute(File apkFile)
	{
		UpdateNotification.cancelNotification();
		if (apkFile == null)
		{
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
