/*
 * Shows or hides a secondary number by sending the number, a status string and the user's number
 * from MyApplication.communicationManager. In deliverResult, the stored response decides between
 * onSucc and onFail; sendRequest's return value is always true and is not used for this. A null
 * response goes to onFail.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.request.XhSetOpenRequest;
import com.evlevio.mihao.communication.response.XhSetOpenResponse;

/**
 * 设置or关闭 显示或隐藏该小号
 * 
 *  
 */
public class SetOpenTask extends BaseTask<String, Integer, Boolean> {

    private String xiaoHao = "";

    private String status = "";

    private XhSetOpenResponse response;

    public SetOpenTask(Context c) {
        super(c);
    }

    public void setXiaoHao(String xiaoHao) {
        this.xiaoHao = xiaoHao;
    }

    /**
     * Forwarded without validation; an unset status is sent as the empty string.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    protected Boolean sendRequest(String... params) {
        XhSetOpenRequest request = new XhSetOpenRequest();
        request.setPhoneNum(MyApplication.communicationManager.phoneNumber);
        request.setXiaoHao(xiaoHao);
        request.setStatus(status);

        response = request.getResponse();

        return true;
    }

    // 在主线程中运行
    @Override
    protected void deliverResult(Boolean result) {
        super.deliverResult(result);
        if (callback != null) {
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
