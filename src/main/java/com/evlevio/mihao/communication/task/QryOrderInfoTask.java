/*
 * Fetches one order's details by id for the current user, optionally after a five-second pause.
 * requestData waits if enableDelay was called, then takes the user id from
 * MyApplication.communicationManager, or a fixed fallback when that is empty. It sends the order
 * id and user id in a QryOrderInfoRequest and keeps the reply. onResult passes the response on
 * success and null on failure.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.communication.request.QryOrderInfoRequest;
import com.evlevio.mihao.communication.response.QryOrderInfoResponse;

public class QryOrderInfoTask extends BaseTask {

    private QryOrderInfoResponse response;
    private String orderId;
    private String userId;
    private boolean useDelay = false;


    public QryOrderInfoTask(Context context) {
        super(context);
    }


    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Once enabled, the delay applies to every later run of this instance, since nothing resets
     * the flag.
     */
    public void enableDelay() {
        useDelay = true;
    }


    @Override
    protected Boolean requestData(String... strings) {
        if (this.useDelay) {
            try {
                // An interrupt ends the wait early; the stack trace is printed and the request
                // still goes ahead.
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        userId = MyApplication.communicationManager.userId;
        // The fallback id is used only when StringUtils.isEmpty reports the shared user id as
        // empty.
        if (StringUtils.isEmpty(userId))
            userId = "bank888";

        QryOrderInfoRequest request = new QryOrderInfoRequest();

        request.setOrderId(this.orderId);
        request.setUserId(userId);


        response = request.getResponse();


        return response.isSuccess();
    }

    @Override
    protected void onResult(Boolean success) {
        super.onResult(success);
        if (listener != null) {
            // The failure callback passes null, so listeners get no response details on failure.
            if (success)
                listener.onSucc(response);
            else
                listener.onFail(null);
        }
    }

}
