package com.evlevio.mihao.xiaohao.dial;

import android.os.AsyncTask;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.xiaohao.calllog.CallLogHelper;

/**
 * Runs after the server has placed a xiaohao call (xhDial). The server keeps the call in its call
 * records, so the dialer is told through the local broadcast "cn.ffcs.workassistant.calllog_change"
 * to reload its call log. The callback then gets Boolean.TRUE.
 */
public class DialResultTask extends AsyncTask<Void, Void, Boolean> {
    private ResultCallback callback;

    public DialResultTask(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        CallLogHelper.notifyChange(MyApplication.appContext, "cn.ffcs.workassistant.calllog_change", true);
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (callback != null) {
            callback.onSucc(result);
        }
    }
}
