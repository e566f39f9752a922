/*
 * Sends an SMS from a secondary number to the called number with the given content, using the
 * user's number from MyApplication.communicationManager. sendRequest fills the request first, then
 * skips the network call when the secondary number or the user's number is empty. Otherwise it
 * stores the response and returns true. deliverResult decides from the stored response, so a
 * skipped send reaches onFail.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;
import android.text.TextUtils;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.request.XhSendSmsRequest;
import com.evlevio.mihao.communication.response.XhSendSmsResponse;

/**
 * 发送TASK
 * 
 *  
 */
public class SendSmsTask extends BaseTask<String, Integer, Boolean> {

    private String xiaoHao = "";

    private String calledNo = "";

    private String content = "";

    private XhSendSmsResponse response;

    public SendSmsTask(Context c) {
        super(c);
    }

    public void setXiaoHao(String xiaoHao) {
        this.xiaoHao = xiaoHao;
    }

    public void setSubNumber(String subNumber) {
        setXiaoHao(subNumber);
    }

    public void setCalledNo(String calledNo) {
        this.calledNo = calledNo;
    }

    /**
     * Stored unchanged as calledNo; no splitting or trimming happens here.
     */
    public void setPhoneNumbers(String phoneNumbers) {
        setCalledNo(phoneNumbers);
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    protected Boolean sendRequest(String... params) {
        XhSendSmsRequest request = new XhSendSmsRequest();
        request.setPhoneNum(MyApplication.communicationManager.phoneNumber);
        request.setXiaoHao(xiaoHao);
        request.setCalledNo(calledNo);
        request.setContent(content);

        try {
            // Example: with xiaoHao left at "", this returns false before getResponse, so response
            // is not assigned and onFail receives whatever the field holds, which is null on a
            // fresh task.
            if (TextUtils.isEmpty(xiaoHao) || TextUtils.isEmpty(MyApplication.communicationManager.phoneNumber)) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        response = request.getResponse();

        // true only means the request was sent; success is judged from the response.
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
