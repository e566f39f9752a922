/*
 * Service that keeps one download notification, always posted under id 30000, and fills a
 * RemoteViews layout with a name line, a progress bar and a paused or running text. onCreate must
 * run before the posting methods, since it sets the static NotificationManager and the RemoteViews
 * they use.
 */
package com.evlevio.mihao.update;

import android.app.Notification;
import android.content.Context;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.evlevio.mihao.R;

public class UpdateNotification extends Service {
	private long updateCount;
	/**
	 * Static so that cancelNotification can be called without the service instance. It stays null
	 * until onCreate runs, and until then cancelNotification does nothing.
	 */
	private static NotificationManager notificationManager;
	RemoteViews remoteViews;
	public long getUpdateCount() {
		return updateCount;
	}

	public void incrementUpdateCount() {
		updateCount++;
	}

	public void showNotification(Notification notification) {
		notificationManager.notify(30000, notification);
	}

	public static void cancelNotification() {
		if (notificationManager != null)
			notificationManager.cancel(30000);

	}

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		remoteViews = new RemoteViews(getPackageName(), R.layout.notification_update);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void updateProgress(String versionName, Notification notification, Long... values) {

		remoteViews.setTextViewText(R.id.name, "星云通讯更新中"+versionName);
		// Progress uses a 0 to 100 scale and only the first value is read, so callers pass a
		// percentage; for example, 42 fills 42 of 100.
		remoteViews.setProgressBar(R.id.progressbar, 100, values[0].intValue(), false);
		// Assigning flags replaces any earlier flags, which keeps the notification ongoing while
		// progress is shown.
		notification.flags = Notification.FLAG_ONGOING_EVENT;

		showNotification(notification);
	}

	public void updateDownloadState(Notification notification, Boolean running) {
		// Text and flags change only above API 10; on older releases the notification is reposted
		// unchanged. A true running argument shows the paused text with auto-cancel, and false
		// shows the downloading text as ongoing.
		if (getSdkVersion() > Build.VERSION_CODES.GINGERBREAD_MR1) {
			if (running) {
				remoteViews.setTextViewText(R.id.name, "下载已暂停，点击继续");
				notification.flags = Notification.FLAG_AUTO_CANCEL;
			} else {
				remoteViews.setTextViewText(R.id.name, "正在下载...");
				notification.flags = Notification.FLAG_ONGOING_EVENT;
			}
		}

		showNotification(notification);
	}
	
	  public static int getSdkVersion(){
		   return Build.VERSION.SDK_INT;
	  }
}
