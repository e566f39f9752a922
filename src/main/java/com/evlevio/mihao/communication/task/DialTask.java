/*
 * Asks the server to place a call from a secondary number to a target number, with the user's own
 * number taken from MyApplication.communicationManager. sendRequest always returns true once the
 * response is stored, so the outcome is decided in deliverResult from the response itself.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.request.XhDialRequest;
import com.evlevio.mihao.communication.response.XhDialResponse;

/**
 * 拨号
 * 
 *  
 */
public class DialTask extends BaseTask<String, Integer, Boolean> {

    private String xiaoHao = "";

    private String target = "";

    private XhDialResponse response;

    public DialTask(Context c) {
        super(c);
    }

    public void setXiaoHao(String xiaoHao) {
        this.xiaoHao = xiaoHao;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    @Override
    protected Boolean sendRequest(String... params) {
        XhDialRequest request = new XhDialRequest();
        request.setPhoneNum(MyApplication.communicationManager.phoneNumber);
        request.setXiaoHao(xiaoHao);
        request.setTarget(target);

        response = request.getResponse();

        // The constant result means a failed dial is not signalled here; deliverResult reads
        // response.isSuccess() instead.
        return true;
    }

    // 在主线程中运行
    @Override
    protected void deliverResult(Boolean result) {
        super.deliverResult(result);
        if (callback != null) {
            // A null response goes to onFail, with null as its argument.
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
