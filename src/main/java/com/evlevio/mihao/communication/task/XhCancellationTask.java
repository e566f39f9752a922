/*
 * Cancels a xiaoHao for the current user and reports the response to the callback. runTask sends
 * the xiaoHao set beforehand together with the phone number and user id from the shared
 * communication manager and the fixed shop id, and it always returns true. onResult then checks
 * the response itself to choose onSucc or onFail.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.request.XhCancellationRequest;
import com.evlevio.mihao.communication.response.XhCancellationResponse;

/**
 * 小号注销接口
 *
 */
public class XhCancellationTask extends BaseTask {

    @Override
    protected Object doInBackground(Object[] params) {
        return runTask((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onResult((Boolean) result);
    }

    private String xiaoHao;
    private XhCancellationResponse response;

    public XhCancellationTask(Context context) {
        super(context);
        xiaoHao = "";
    }

    @Override
    protected Boolean runTask(String... params) {
        XhCancellationRequest postRequest = new XhCancellationRequest();
        postRequest.setPhoneNum(MyApplication.communicationManager.phoneNumber);
        // 小号
        postRequest.setXiaoHao(xiaoHao);
        // 渠道代码
        postRequest.setShopId("20070");
        // 用户Id
        postRequest.setUserId(MyApplication.communicationManager.userId);

        response = postRequest.getResponse();
        // The return value carries no outcome; onResult decides success from the response.
        return true;
    }

    @Override
    protected void onResult(Boolean result) {
        super.onResult(result);
        if (callback != null) {
            // A null response is passed to onFail as null.
            if (response != null && response.isSuccess()) {
                callback.onSucc(response);
            } else {
                callback.onFail(response);
            }
        }
    }

    public void setXiaoHao(String xiaoHao) {
        this.xiaoHao = xiaoHao;
    }
}
