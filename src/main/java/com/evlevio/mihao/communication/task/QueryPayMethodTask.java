/*
 * Queries a payment method by id for the fixed shop "20070". runQuery builds the
 * QryPayMethodRequest from payMethodId and returns the response's success flag. onResult passes
 * the response to the listener's onSucc or onFail by that flag.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.communication.request.QryPayMethodRequest;
import com.evlevio.mihao.communication.response.QryPayMethodResponse;

/**
 * 查询支付方式
 */
public class QueryPayMethodTask extends BaseTask {
    private QryPayMethodResponse response;
    /**
     * Defaults to an empty string, so running without setPayMethodId sends an empty id.
     */
    private String payMethodId = "";

    public QueryPayMethodTask(Context context) {
        super(context);
    }

    public void setPayMethodId(String payMethodId) {
        this.payMethodId = payMethodId;
    }

    @Override
    protected Boolean runQuery(String... params) {
        QryPayMethodRequest request = new QryPayMethodRequest();
        request.setShopId("20070");
        request.setId(payMethodId);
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
