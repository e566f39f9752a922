/*
 * Sends a request to apply for a virtual number for the current user and reports the parsed
 * response to the callback. runTask builds the request from the shared communication manager's
 * phone number and the virtualNo set beforehand, and the response's success flag becomes the
 * Boolean that onPostExecute passes to onResult.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.request.ApplyVirtualNoRequest;
import com.evlevio.mihao.communication.response.ApplyVirtualNoResponse;

/**
 * 申请虚拟号码
 *
 */
public class ApplyVirtualNoTask extends BaseTask {

    @Override
    protected Boolean runTask(String... params) {
        ApplyVirtualNoRequest postRequest = new ApplyVirtualNoRequest();
        postRequest.setUserNo(MyApplication.communicationManager.phoneNumber);
        // virtualNo stays "" unless setVirtualNo is called before the task starts.
        postRequest.setVirtualNo(virtualNo);
        response = postRequest.getResponse();
        return response.isSuccess();
    }

    @Override
    protected void onResult(Boolean result) {
        super.onResult(result);
        if (callback != null) {
            if (result) {
                // The same response object goes to both callback branches.
                callback.onSucc(response);
            } else {
                callback.onFail(response);
            }
        }
    }

    private String virtualNo;
    private ApplyVirtualNoResponse response;

    public ApplyVirtualNoTask(Context context) {
        super(context);
        virtualNo = "";
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return runTask((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onResult((Boolean) result);
    }

    public void setVirtualNo(String virtualNo) {
        this.virtualNo = virtualNo;
    }
}
