/*
 * Posts a push message title as a status-bar notification on the "push" channel, creating that
 * channel on Android 8.0 and later. A tap opens the app's launch activity. The notification id is
 * derived from the message id, so a repeated id replaces its earlier notification.
 */
package com.evlevio.mihao.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.evlevio.mihao.R;

public class PushNotifier {
    private Context context;
    private NotificationManager notificationManager;
    /**
     * Set true in the constructor and never changed in this class.
     */
    private boolean enabled;

    public PushNotifier(Context context) {
        this.enabled = true;
        this.context = context;
        this.notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Posts the title under the message id; a tap opens the app.
     */
    public void showNotification(String id, String title) {
        // An empty or null title posts nothing.
        if (!enabled || title == null || title.equals("")) return;
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel("push", "推送消息", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Notification notification = new NotificationCompat.Builder(context, "push")
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
        // Uses hashCode of the message id, so the same id always maps to the same notification
        // slot.
        notificationManager.notify(id.hashCode(), notification);
    }

}
