package com.evlevio.mihao.push;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Only the constructor sets enabled, and always to true.
 */
public class PushNotifier {
    private Context context;
    private NotificationManager notificationManager;
    private boolean enabled;

    public PushNotifier(Context context) {
        this.enabled = true;
        this.context = context;
        this.notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void showNotification(String id, String title) {
        // Returns early when disabled or when the title is null or empty.
        if (!enabled || title == null || title.equals("")) return;
    }

}
