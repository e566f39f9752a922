package com.evlevio.mihao.xiaohao.message;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Telephony;
import android.support.v4.app.NotificationCompat;

import com.evlevio.mihao.R;

/**
 * 系统短信的通知栏提示：未读短信条数和发送失败条数，为 0 时取消通知
 */
public class MessagingNotification {
    private static final String CHANNEL_ID = "messages";
    private static final int NEW_MESSAGE_NOTIFICATION_ID = 123;
    private static final int SEND_FAILED_NOTIFICATION_ID = 789;

    public static void updateAllNotifications(Context context) {
        updateNewMessageIndicator(context, false, false);
        updateSendFailedNotification(context);
    }

    /**
     * isNew 为 true（刚收到新短信）时带声音和震动；isStatusMessage 为送达报告，不响铃
     */
    public static void updateNewMessageIndicator(Context context, boolean isNew, boolean isStatusMessage) {
        int count = count(context, Telephony.Sms.Inbox.CONTENT_URI, "read=0");
        show(context, NEW_MESSAGE_NOTIFICATION_ID, count, count + "条未读短信", isNew && !isStatusMessage);
    }

    public static void updateSendFailedNotification(Context context) {
        int count = count(context, Telephony.Sms.CONTENT_URI, "type=" + Telephony.Sms.MESSAGE_TYPE_FAILED);
        show(context, SEND_FAILED_NOTIFICATION_ID, count, count + "条短信发送失败", false);
    }

    private static int count(Context context, Uri uri, String selection) {
        int count = 0;
        try {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{"_id"}, selection, null, null);
            if (cursor != null) {
                count = cursor.getCount();
                cursor.close();
            }
        } catch (Exception e) {
            // 没有读短信权限时按 0 条
        }
        return count;
    }

    private static void show(Context context, int id, int count, String text, boolean alert) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (count <= 0) {
            manager.cancel(id);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "短信", NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(text)
                .setNumber(count)
                .setAutoCancel(true);
        if (alert) {
            builder.setDefaults(Notification.DEFAULT_ALL);
        }
        manager.notify(id, builder.build());
    }
}
