/*
 * Binds a referee code to the current user. The request carries the shared manager's phone number
 * and user id, a fixed shop id, the device IMEI read through the context, and the code set
 * beforehand. The stored response is then passed to the listener as a success or a failure.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.util.NetworkUtils;
import com.evlevio.mihao.communication.request.RelationRefereeCodeRequest;
import com.evlevio.mihao.communication.response.RelationRefereeCodeResponse;

/**
 * 绑定推荐码信息
 */
public class RelationRefereeCodeTask extends BaseTask {

    /**
     * Defaults to an empty string, so a task run without setRefereeCode passes an empty code to
     * the request rather than null.
     */
    private String refereeCode = "";
    private RelationRefereeCodeResponse response;

    public RelationRefereeCodeTask(Context context) {
        super(context);
    }

    public void setRefereeCode(String refereeCode) {
        this.refereeCode = refereeCode;
    }


    @Override
    protected Boolean sendRequest(String... params) {
        RelationRefereeCodeRequest request = new RelationRefereeCodeRequest();
        request.setPhoneNum(MyApplication.communicationManager.phoneNumber);
        request.setShopId("20070");
        request.setUserId(MyApplication.communicationManager.userId);
        request.setRefereeCode(refereeCode);
        request.setIMEI(NetworkUtils.getImei(context));
        response = request.getResponse();

        return response.isSuccess();
    }

    @Override
    protected void onResult(Boolean flag) {
        super.onResult(flag);
        
        // 根据返回的结果，决定下一步做什么
        if (listener != null) {
            // Checks the response, not flag; a null response goes to onFail.
            if (response != null && response.isSuccess()) {
                listener.onSucc(response);
            } else {
                listener.onFail(response);
            }
        }
    }

}
