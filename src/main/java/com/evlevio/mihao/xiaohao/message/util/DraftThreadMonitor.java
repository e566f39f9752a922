/*
 * Keeps the set of message thread ids that currently hold a draft and tells registered listeners
 * which threads gained or lost one. refresh starts a background thread that queries the Telephony
 * draft URI for thread ids, replaces the stored set and compares it with the previous set.
 * Listeners are called on that background thread while the monitor's lock is held, so addListener
 * and removeListener wait until notification ends. getInstance hands out one shared instance,
 * built on its first call.
 */
package com.evlevio.mihao.xiaohao.message.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.Telephony;

import com.evlevio.mihao.common.MyApplication;

import java.util.Collection;
import java.util.HashSet;

public class DraftThreadMonitor {
    /**
     * 监听草稿变化
     */
    static public interface DraftListener {
        /**
         * hasDraft is true for a thread that is in the latest query but not the previous one, and
         * false for the reverse.
         */
        public void onDraftChanged(long threadId, boolean hasDraft);
    }

    //存放草稿会话threadId
    private HashSet<Long> threadIds = new HashSet<Long>();
    private HashSet<DraftListener> listeners = new HashSet<DraftListener>();
    private static DraftThreadMonitor instance;
    /**
     * Read once, when the single instance is built.
     */
    private Context context = MyApplication.appContext;


    static final String[] THREAD_ID_PROJECTION = {
            Telephony.Sms.THREAD_ID
    };

    /**
     * Each call starts a new thread; because queryDraftThreads is synchronized, overlapping
     * refreshes run one after another.
     */
    public void refresh() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                queryDraftThreads();
            }
        }).start();
    }

    private synchronized void queryDraftThreads() {
        HashSet<Long> oldThreads = threadIds;
        //新的草稿会话线集合
        HashSet<Long> newThreads = new HashSet<Long>(oldThreads.size());
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = cr.query(Telephony.MmsSms.CONTENT_DRAFT_URI,
                    THREAD_ID_PROJECTION, null, null, null);
        } catch (Exception e) {

        }
        // A failed query leaves cursor null, so the stored set stays as it was and no listener is
        // called.
        if (null != cursor) {
            try {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        //填入当前的草稿线
                        newThreads.add(cursor.getLong(0));
                        cursor.moveToNext();
                    }
                }
            } finally {
                cursor.close();
            }
            //保存当前有草稿的会话线
            threadIds = newThreads;
            // threadIds is updated even with no listeners, so changes made while none is
            // registered are never reported later.
            if (listeners.size() >= 1) {
                //新增的草稿线
                Collection<Long> addTags = new HashSet<Long>(newThreads);
                //移除原先已是草稿的会话线
                addTags.removeAll(oldThreads);
                //不再是草稿的会话线（原先是草稿的会话线）
                Collection<Long> removeTags = new HashSet<Long>(oldThreads);
                removeTags.removeAll(newThreads);
                // Example: old {3,5} and new {5,7} give each listener (7,true) then (3,false). On
                // the first refresh the old set is empty, so every draft thread is reported as
                // true.
                for (DraftListener l : listeners) {
                    for (Long id : addTags) {
                        l.onDraftChanged(id, true);
                    }
                    for (Long id : removeTags) {
                        l.onDraftChanged(id, false);
                    }
                }
            }
        }
    }

    public synchronized void addListener(DraftListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeListener(DraftListener listener) {
        listeners.remove(listener);
    }


    public static synchronized DraftThreadMonitor getInstance() {
        if (instance == null) {
            instance = new DraftThreadMonitor();
        }
        return instance;
    }
}
