/*
 * Fetches payment information for an order. runQuery fills a QryPayment2Request with the order id,
 * the fixed shop id "20070", a pay scene and the current user id, then stores the response and
 * returns its success flag. onResult calls the listener's onSucc or onFail by that flag.
 * setOrderId and setPayScene must be called before the task runs.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.communication.request.QryPayment2Request;
import com.evlevio.mihao.communication.response.QryPayment2Response;

/**
 * 获取支付信息
 */
public class QueryPayment2Task extends BaseTask {
    private QryPayment2Response response;
    private String orderId = "";
    private String payScene = "";

    public QueryPayment2Task(Context context) {
        super(context);
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayScene(String payScene) {
        this.payScene = payScene;
    }

    @Override
    protected Boolean runQuery(String... params) {
        QryPayment2Request request = new QryPayment2Request();
        request.setOrderId(orderId);
        request.setShopId("20070");
        // An empty pay scene, including the default left when setPayScene is never called, is sent
        // as "0"; any other value, for example "2", is sent unchanged.
        if (StringUtils.isEmpty(payScene)) {
            request.setPayScene("0");
        } else {
            request.setPayScene(payScene);
        }
        // The user id is taken from communicationManager.userId at run time and sent without a
        // check, even when empty.
        request.setUserId(MyApplication.communicationManager.userId);
        response = request.getResponse();
        if (!response.isSuccess()) {
            return false;
        }
        return true;
    }

    @Override
    protected void onResult(Boolean result) {
        super.onResult(result);
        if (result) {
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
