/*
 * Queries whether a given secondary number is switched on, sending it with the user's number from
 * MyApplication.communicationManager. sendRequest stores the response and always returns true.
 * deliverResult therefore ignores its argument and chooses onSucc only when the stored response is
 * non-null and reports success.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.request.XhIsOpenRequest;
import com.evlevio.mihao.communication.response.XhIsOpenResponse;

/**
 * 查询小号是否开启
 * 
 *  
 */
public class IsOpenTask extends BaseTask<String, Integer, Boolean> {

    private String xiaoHao = "";

    private XhIsOpenResponse response;

    public IsOpenTask(Context c) {
        super(c);
    }

    /**
     * Stored as given; an unset number is sent as the empty string.
     */
    public void setXiaoHao(String xiaoHao) {
        this.xiaoHao = xiaoHao;
    }

    @Override
    protected Boolean sendRequest(String... params) {
        XhIsOpenRequest request = new XhIsOpenRequest();
        request.setPhoneNum(MyApplication.communicationManager.phoneNumber);
        request.setXiaoHao(xiaoHao);

        response = request.getResponse();

        return true;
    }

    // 在主线程中运行
    @Override
    protected void deliverResult(Boolean result) {
        super.deliverResult(result);
        if (callback != null) {
            // Every other case, a null response included, reaches onFail with that response.
            if (response != null && response.isSuccess()) {
                callback.onSucc(response);
            } else {
                callback.onFail(response);
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return sendRequest((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((Boolean) result);
    }
}
