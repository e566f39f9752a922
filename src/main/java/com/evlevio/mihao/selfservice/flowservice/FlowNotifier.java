package com.evlevio.mihao.selfservice.flowservice;

import android.app.NotificationManager;
import android.content.Context;

public class FlowNotifier {
	private Context context;
	private NotificationManager notificationManager;
	private boolean enabled = true;

	public FlowNotifier(Context context) {
		super();
		this.context = context;
		notificationManager = (NotificationManager) this.context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Returns without doing anything when disabled or when the text is null or empty.
	 */
	public void showRemindNotice(String text) {
		if (!enabled)
			return;
		if (text == null || text.equals(""))
			return;
	}

	/**
	 * Cancels notification id 20000. Whatever posts the notice must use the same id.
	 */
	public void cancelNotification() {
		notificationManager.cancel(20000);
	}

}
