/*
 * Asks the server to unsubscribe the current user's virtual number and reports the parsed response
 * to the callback. runTask needs no setters, because its only input, the phone number, is read
 * from the shared communication manager when the task runs.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.request.UnsubcribeVirtualNoRequest;
import com.evlevio.mihao.communication.response.UnsubcribeVirtualNoResponse;

/**
 * 退订虚拟号码
 *
 */
public class UnsubscribeVirtualNoTask extends BaseTask {

    @Override
    protected Boolean runTask(String... params) {
        UnsubcribeVirtualNoRequest postRequest = new UnsubcribeVirtualNoRequest();
        // No virtual number is sent; the request identifies the user by phone number alone.
        postRequest.setUserNo(MyApplication.communicationManager.phoneNumber);
        response = postRequest.getResponse();
        return response.isSuccess();
    }

    @Override
    protected void onResult(Boolean result) {
        super.onResult(result);
        if (callback != null) {
            if (result) {
                callback.onSucc(response);
            } else {
                // onFail receives the response as well, so the caller can read the failure details
                // from it.
                callback.onFail(response);
            }
        }
    }

    private UnsubcribeVirtualNoResponse response;

    public UnsubscribeVirtualNoTask(Context context) {
        super(context);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return runTask((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onResult((Boolean) result);
    }

}
