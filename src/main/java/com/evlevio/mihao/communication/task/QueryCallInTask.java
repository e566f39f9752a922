/*
 * Queries the call-in status for the current user. runQuery sends a QueryCallInRequest whose user
 * number is communicationManager.phoneNumber as read at run time, and returns the response's
 * success flag. onResult forwards the response to the listener's onSucc or onFail by that flag,
 * and does nothing when no listener is set.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.request.QueryCallInRequest;
import com.evlevio.mihao.communication.response.QueryCallInResponse;

/**
 * 查询呼入情况
 */
public class QueryCallInTask extends BaseTask {
    private QueryCallInResponse response;

    public QueryCallInTask(Context context) {
        super(context);
    }

    @Override
    protected Boolean runQuery(String... params) {
        QueryCallInRequest request = new QueryCallInRequest();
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
