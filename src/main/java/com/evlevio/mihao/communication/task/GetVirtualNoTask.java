/*
 * Requests a virtual number for the logged-in phone number from the shared communication manager,
 * along with the tail string set through setPhoneTail. requestData returns the response's success
 * flag. onRequestFinished forwards the response to onSucc or onFail.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.request.GetVirtualNoRequest;
import com.evlevio.mihao.communication.response.GetVirtualNoResponse;

/**
 * 获取虚拟号码接口
 * 
 * @Package com.evlevio.mihao.communication.task
 * @FileName GetVirtualNoTask.java
 */
public class GetVirtualNoTask extends BaseTask {
    public GetVirtualNoTask(Context context) {
        super(context);
    }

    public void setPhoneTail(String tailPhone) {
        phoneTail = tailPhone;
    }

    /**
     * phoneTail defaults to an empty string, so a task with no setPhoneTail call sends an empty
     * tail.
     */
    private String phoneTail = "";
    /**
     * This initial response is replaced in requestData, so listeners get the response returned by
     * the request.
     */
    private GetVirtualNoResponse response = new GetVirtualNoResponse();

    @Override
    protected Boolean requestData(String... params) {
        GetVirtualNoRequest request = new GetVirtualNoRequest();
        request.setUserNo(MyApplication.communicationManager.phoneNumber);
        request.setPhoneTail(phoneTail);
        response = request.getResponse();
        return response.isSuccess();
    }

    @Override
    protected void onRequestFinished(Boolean result) {
        super.onRequestFinished(result);
        if (listener != null) {
            if (result) {
                listener.onSucc(response);
            } else {
                listener.onFail(response);
            }
        }
    }
}
