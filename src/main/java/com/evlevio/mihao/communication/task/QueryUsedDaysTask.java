/*
 * Queries how many days a secondary number has been in use, sending it with the user's number from
 * MyApplication.communicationManager. The stored response's success flag is returned from
 * sendRequest and checked again in deliverResult, which calls onSucc or onFail with that response.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.request.XhQueryUsedDaysRequest;
import com.evlevio.mihao.communication.response.XhQueryUsedDaysResponse;

/**
 * 查询使用天数
 * 
 *  
 */
public class QueryUsedDaysTask extends BaseTask<String, Integer, Boolean> {

    private String xiaoHao = "";

    private XhQueryUsedDaysResponse response;

    public QueryUsedDaysTask(Context c) {
        super(c);
    }

    /**
     * Stored unchanged, spaces included, unlike CreateOrderTask, which strips them.
     */
    public void setXiaoHao(String xiaoHao) {
        this.xiaoHao = xiaoHao;
    }

    /**
     * Despite its name this fills the secondary number, not the user's number, which always comes
     * from communicationManager.
     */
    public void setPhoneNumber(String phoneNumber) {
        setXiaoHao(phoneNumber);
    }

    @Override
    protected Boolean sendRequest(String... params) {
        XhQueryUsedDaysRequest request = new XhQueryUsedDaysRequest();
        request.setPhoneNum(MyApplication.communicationManager.phoneNumber);
        request.setXiaoHao(xiaoHao);

        response = request.getResponse();
        // deliverResult branches on the response's own flag, so a failed query reaches onFail.
        return response.isSuccess();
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
