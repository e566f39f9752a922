/*
 * Requests payment data for an Alipay order by id and hands the listener the reply on success or
 * its description on failure. setOrderId should be called before the task runs, since the id
 * defaults to an empty string. requestData stores the response and its description in fields that
 * onResult reads afterward.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.communication.request.PayOrderAliRequest;
import com.evlevio.mihao.communication.response.PayOrderAliResponse;

/**
 * 支付宝订单请求
 */
public class PayOrderAliTask extends BaseTask {

    private PayOrderAliResponse response;
    private String resultDesc;
    private String orderId = "";


    public PayOrderAliTask(Context context ) {
        super(context);
    }


    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    protected Boolean requestData(String... strings) {
        PayOrderAliRequest request = new PayOrderAliRequest();

        request.setOrderId(orderId);

        response = request.getResponse();
        // The description is captured before the success check so the failure branch in onResult
        // can pass the server's text to the listener.
        resultDesc = response.getResultDesc();

        // Gives the same value as returning response.isSuccess() directly.
        return !response.isSuccess() ? false : true;
    }

    @Override
    protected void onResult(Boolean success) {
        super.onResult(success);
        if (success) {
            if (listener != null)
                listener.onSucc(response);
        } else {
            Logger.error("数据查询异常~");
            // The failure callback receives the description string rather than the response
            // object.
            if (listener != null)
                listener.onFail(resultDesc);
        }
    }
}
