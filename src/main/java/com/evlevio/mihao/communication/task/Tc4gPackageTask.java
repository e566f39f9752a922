/*
 * Queries 4G packages for the current user and reports the response to the callback. runTask reads
 * the phone number, the phone type and, conditionally, the province and city codes from the shared
 * communication manager when it runs, so those values must be in place before the task starts.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.request.Tc4gPackageRequest;
import com.evlevio.mihao.communication.response.Tc4gPackageResponse;

/**
 * 查询4G套餐接口
 *
 */
public class Tc4gPackageTask extends BaseTask {

    @Override
    protected Boolean runTask(String... params) {
        Tc4gPackageRequest postRequest = new Tc4gPackageRequest();
        // The shop id is the fixed channel code "20070", the same value that WxPayTask and
        // XhCancellationTask send.
        postRequest.setShopId("20070");
        postRequest.setPhoneNum(MyApplication.communicationManager.phoneNumber);
        // Province and city codes are filled only when getSelectedValue() is true. Otherwise both
        // are sent as empty strings.
        if (MyApplication.communicationManager.getSelectedValue()) {
            postRequest.setProvinceCode(MyApplication.communicationManager.provinceCode);
            postRequest.setCityCode(MyApplication.communicationManager.cityCode);
        } else {
            postRequest.setProvinceCode("");
            postRequest.setCityCode("");
        }
        // The phone type is sent whichever branch ran above.
        postRequest.setPhoneType(MyApplication.communicationManager.phoneType);
        response = postRequest.getResponse();
        return response.isSuccess();
    }

    @Override
    protected void onResult(Boolean result) {
        super.onResult(result);
        if (callback != null) {
            if (result) {
                // Both branches hand over the response, so an onFail handler can inspect it as
                // well.
                callback.onSucc(response);
            } else {
                callback.onFail(response);
            }
        }
    }

    private Tc4gPackageResponse response;

    public Tc4gPackageTask(Context context) {
        super(context);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return runTask((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onResult((Boolean) result);
    }
}
