package com.evlevio.mihao.xiaohao.commingcall;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.evlevio.mihao.common.Logger;

/**
 * 以前台服务方式运行的常驻服务
 */

public class LongService extends Service {
    /**
     * Both branches put this service in the foreground under notification ID 1001. From API 18 the
     * inner service is started first and uses that same ID.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            startForeground(1001, new Notification());
            Logger.log("longservice","走了1");

        } else {
            Logger.log("longservice","走了2");
            startService(new Intent(this, GrayInnerService.class));//启动GrayInnerService
            startForeground(1001, new Notification());
        }



        // START_STICKY asks the system to recreate the service after it is killed. The intent may
        // then be null, but it is never read here.
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 以相同通知ID进入前台后立即移除通知并停止自身。
     */
    public static class GrayInnerService extends Service {
        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            Logger.log("longservice","走了3");
            // Reuses ID 1001 from LongService. stopForeground(true) then removes that notification
            // before this inner service stops itself.
            startForeground(1001, new Notification());
            stopForeground(true);
            stopSelf();
            Logger.log("longservice","走了4");
            return START_STICKY;
        }

        @Nullable
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }
}
