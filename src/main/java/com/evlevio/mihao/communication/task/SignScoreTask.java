/*
 * Sends a sign-in score request for the shared manager's user id. The stored response goes to the
 * listener's onSucc when it reported success and to onFail when it did not.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.request.SignScoreRequest;
import com.evlevio.mihao.communication.response.SignScoreResponse;

/**
 * 签到获取签到积分接口
 */
public class SignScoreTask extends BaseTask {

    private SignScoreResponse response;

    public SignScoreTask(Context context) {
        super(context);
    }

    @Override
    protected Boolean sendRequest(String... params) {
        SignScoreRequest request = new SignScoreRequest();
        request.setUserId(MyApplication.communicationManager.userId);

        response = request.getResponse();

        if (!response.isSuccess())
            return false;

        return true;
    }

    @Override
    protected void onResult(Boolean flag) {
        super.onResult(flag);
        // Each branch checks listener for null on its own; with no listener the result is dropped.
        if (flag) { // 取返回结果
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
