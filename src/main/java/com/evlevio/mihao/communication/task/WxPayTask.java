/*
 * Sends a WeChat Pay request for an order and reports the response to the callback. The caller
 * sets the order id, and runTask adds the fixed shop id "20070" and the user id from the shared
 * communication manager. The response's success flag decides between onSucc and onFail.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.request.WxPayRequest;
import com.evlevio.mihao.communication.response.WxPayResponse;

/**
 * 微信支付接口
 *
 */
public class WxPayTask extends BaseTask {

    @Override
    protected Object doInBackground(Object[] params) {
        return runTask((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onResult((Boolean) result);
    }

    private String orderId;
    private WxPayResponse response;

    public WxPayTask(Context context) {
        super(context);
        // Without a setOrderId call, the request carries an empty order id rather than null.
        orderId = "";
    }

    @Override
    protected Boolean runTask(String... params) {
        WxPayRequest postRequest = new WxPayRequest();
        // 订单Id
        postRequest.setOrderId(orderId);
        // 渠道代码
        postRequest.setShopId("20070");// 20070
        // 用户Id
        postRequest.setUserId(MyApplication.communicationManager.userId);

        // The whole response is kept so that either callback can read the server's reply.
        response = postRequest.getResponse();
        if (!response.isSuccess()) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onResult(Boolean result) {
        super.onResult(result);
        if (result) {
            // With no braces, each if guards only the single callback call beneath it.
            if (callback != null)
                callback.onSucc(response);
        } else {
            if (callback != null)
                callback.onFail(response);
        }
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
