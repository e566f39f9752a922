/*
 * Fetches ad pictures with a QueryAdsPicRequest that takes no parameters. runQuery stores the
 * response and returns its success flag. onResult passes the response to the listener's onSucc
 * when the flag is true and to onFail otherwise.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.communication.request.QueryAdsPicRequest;
import com.evlevio.mihao.communication.response.QueryAdsPicResponse;

/**
 * 获取广告图片
 */
public class QueryAdsPicTask extends BaseTask {
    /**
     * Public, so callers can read the last response directly after a run.
     */
    public QueryAdsPicResponse response;

    public QueryAdsPicTask(Context context) {
        super(context);
    }

    @Override
    protected Boolean runQuery(String... params) {
        QueryAdsPicRequest request = new QueryAdsPicRequest();
        response = request.getResponse();
        if (!response.isSuccess()) {
            return false;
        }
        return true;
    }

    @Override
    protected void onResult(Boolean result) {
        super.onResult(result);
        if (result) {
            if (listener != null) {
                listener.onSucc(response);
            }
        } else {
            if (listener != null) {
                listener.onFail(response);
            }
        }
    }
}
