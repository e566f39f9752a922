/*
 * Posts and removes a single notification, id 20000, for a data-usage reminder. FlowService
 * creates one instance and stores it in a static field. The service calls showRemindNotice with
 * the reminder text, and FlowShopActivity calls cancelNotification when it comes to the front.
 */
package com.evlevio.mihao.selfservice.flowservice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.evlevio.mihao.R;

public class FlowNotifier {
	private Context context;
	private NotificationManager notificationManager;
	/**
	 * Starts true and no shown code changes it.
	 */
	private boolean enabled = true;

	public FlowNotifier(Context context) {
		super();
		this.context = context;
		notificationManager = (NotificationManager) this.context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Returns without doing anything when disabled or when the text is null or empty. Otherwise
	 * posts the text as notification 20000; a tap opens the flow shop at the remind URL.
	 */
	public void showRemindNotice(String text) {
		if (!enabled)
			return;
		if (text == null || text.equals(""))
			return;
		Intent intent = new Intent(context, FlowShopActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (FlowService.remindState != null)
			intent.putExtra("URL", FlowService.remindState.url);
		// FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
		// request code, so a tap always opens the most recently stored URL.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 20000, intent,
				PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
		// Android 8.0 and later drop notifications that have no channel. Creating the "flow"
		// channel again when it already exists is harmless.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			notificationManager.createNotificationChannel(new NotificationChannel("flow", "流量提醒",
					NotificationManager.IMPORTANCE_DEFAULT));
		}
		Notification notification = new NotificationCompat.Builder(context, "flow")
				.setSmallIcon(R.drawable.ic_launcher).setContentTitle("流量提醒").setContentText(text)
				.setContentIntent(pendingIntent).setAutoCancel(true).build();
		notificationManager.notify(20000, notification);
	}

	/**
	 * Uses the same id as showRemindNotice, so it removes that reminder; it does nothing if the
	 * reminder is not shown.
	 */
	public void cancelNotification() {
		notificationManager.cancel(20000);
	}

}
