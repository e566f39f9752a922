/*
 * Sends an incoming-call setting for the shared manager's phone number, using the operation type
 * set beforehand. The stored response is reported to the listener according to the success value
 * that sendRequest returned.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.request.SetCallInRequest;
import com.evlevio.mihao.communication.response.SetCallInResponse;

/**
 * 来电接口设置
 */
public class SetCallInTask extends BaseTask {

    /**
     * Empty by default, so running the task without setOperType passes an empty operation type.
     */
    private String operType = "";
    private SetCallInResponse response;

    public SetCallInTask(Context context) {
        super(context);
    }

    public void setOperType(String operType) {
        this.operType = operType;
    }

    /**
     * Alias of setOperType; a status value is sent as the operation type.
     */
    public void setStatus(String status) {
        setOperType(status);
    }

    @Override
    protected Boolean sendRequest(String... params) {
        SetCallInRequest request = new SetCallInRequest();
        request.setUserNo(MyApplication.communicationManager.phoneNumber);
        request.setOperType(operType);

        response = request.getResponse();

        return response.isSuccess();
    }

    @Override
    protected void onResult(Boolean flag) {
        super.onResult(flag);
        // 根据返回的结果，决定下一步做什么
        if (listener != null) {
            if (flag) {
                listener.onSucc(response);
            } else {
                listener.onFail(response);
            }
        }
    }

}
