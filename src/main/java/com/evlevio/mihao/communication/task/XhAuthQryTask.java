/*
 * Queries xiaoHao authentication for the current user's number, using a certificate number and
 * customer name set beforehand, and reports the response to the callback. runTask returns false
 * for a null response as well as for an unsuccessful one.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.request.XhAuthQryRequest;
import com.evlevio.mihao.communication.response.XhAuthQryResponse;

/**
 * 小号认证查询接口
 *
 */
public class XhAuthQryTask extends BaseTask {

    @Override
    protected Object doInBackground(Object[] params) {
        return runTask((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onResult((Boolean) result);
    }

    private String certNumber;
    private String custName;
    private XhAuthQryResponse response;

    public XhAuthQryTask(Context context) {
        super(context);
        // Both fields default to "", so an unset certificate number or name is sent as an empty
        // string.
        certNumber = "";
        custName = "";
    }

    @Override
    protected Boolean runTask(String... params) {
        XhAuthQryRequest postRequest = new XhAuthQryRequest();
        // 主号码
        postRequest.setPhoneNum(MyApplication.communicationManager.phoneNumber);
        // 证件号
        postRequest.setCertNumber(certNumber);
        // 用户姓名
        postRequest.setCustName(custName);

        response = postRequest.getResponse();

        // Equivalent to returning response != null && response.isSuccess().
        if(response != null && response.isSuccess()){
            return true;
        }else{
            return false;
        }
    }

    @Override
    protected void onResult(Boolean result) {
        super.onResult(result);
        // When response is null neither callback method is called, so a caller waiting for onFail
        // gets no notice in that case.
        if (callback != null && response != null) {
            if (result) {
                callback.onSucc(response);
            } else {
                callback.onFail(response);
            }
        }
    }

    public void setCertNumber(String certNumber) {
        this.certNumber = certNumber;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }
}
