/*
 * Runs as a background service that watches the system call log and passes each change on to the
 * rest of the app. onCreate first fetches the ContentResolver and LocalBroadcastManager, then
 * registers a CallLogObserver on CallLog.Calls.CONTENT_URI. Each onChange calls
 * CallLogHelper.notifyChange and then sends a local broadcast. onDestroy unregisters that same
 * observer, so the contentObserver field must stay set from registration until destroy.
 */
package com.evlevio.mihao.xiaohao.calllog;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.CallLog;
import android.support.v4.content.LocalBroadcastManager;

//监听电话记录数据库的后台服务
public class ContentObserverService extends Service {

    //电话记录数据库
    private ContentResolver contentResolver;
    private CallLogObserver contentObserver;

    //通知机制
    private LocalBroadcastManager broadcastManager;

    /**
     * Created while the service is being constructed, so it is bound to that thread's looper. The
     * observer is built with it, so onChange callbacks are delivered on that thread. A message
     * with what == -10000 is routed to onCallLogChanged.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -10000:
                    onCallLogChanged();
                    break;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        // Order matters: registerObserver uses contentResolver, which initFields sets.
        initFields();
        setUpObserver();
    }

    private void initFields() {
        this.contentResolver = getContentResolver();
        this.broadcastManager = LocalBroadcastManager.getInstance(this);
    }

    private void setUpObserver() {
        registerObserver();
    }

    private void registerObserver() {
        contentObserver = new CallLogObserver(handler);
        // Passing true means changes to any URI below the calls URI also trigger onChange.
        contentResolver.registerContentObserver(CallLog.Calls.CONTENT_URI, true, contentObserver);
    }

    //监听电话记录
    private class CallLogObserver extends ContentObserver {

        private Handler handler;

        public CallLogObserver(Handler handler) {
            super(handler);
            this.handler = handler;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            CallLogHelper.notifyChange(ContentObserverService.this, "cn.ffcs.change_call_log", true);

            // Sent through LocalBroadcastManager, so only receivers registered with it inside this
            // process get the action.
            broadcastAction("cn.ffcs.workassistant.calllog_change");
        }
    }

    //电话记录发生改变时
    private void onCallLogChanged() {
        CallLogHelper.notifyChange(this, "cn.ffcs.change_call_log", true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service can only be started.
        return null;
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so the resolver stops delivering changes to this
        // instance.
        contentResolver.unregisterContentObserver(contentObserver);
        super.onDestroy();
    }

    private void broadcastAction(String event) {
        Intent intent = new Intent();
        intent.setAction(event);
        broadcastManager.sendBroadcast(intent);
    }
}
