/*
 * Queries the callable time for the current user. runQuery sends communicationManager.phoneNumber,
 * read when it runs, as the user number and returns the response's success flag. onResult routes
 * the stored response to the listener's onSucc or onFail, and calls neither when no listener is
 * registered.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.request.QueryCallTimeRequest;
import com.evlevio.mihao.communication.response.QueryCallTimeResponse;

/**
 * 查询可拨打时长
 */
public class QueryCallTimeTask extends BaseTask {
    private QueryCallTimeResponse response;

    public QueryCallTimeTask(Context context) {
        super(context);
    }

    @Override
    protected Boolean runQuery(String... params) {
        QueryCallTimeRequest request = new QueryCallTimeRequest();
        request.setUserNo(MyApplication.communicationManager.phoneNumber);
        response = request.getResponse();
        return response.isSuccess();
    }

    @Override
    protected void onResult(Boolean result) {
        super.onResult(result);
        if (listener != null) {
            if (result) {
                listener.onSucc(response);
            } else {
                listener.onFail(response);
            }
        }
    }
}
