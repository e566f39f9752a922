/*
 * Fetches the service list for the phone number held in the shared communication manager. The
 * stored response goes to the listener's onSucc when it reported success and to onFail otherwise.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.request.ServiceListRequest;
import com.evlevio.mihao.communication.response.ServiceListResponse;

/**
 * 取我的服务列表
 */
public class ServiceListTask extends BaseTask {
    
    private ServiceListResponse response;

    public ServiceListTask(Context context) {
        super(context);
    }

    @Override
    protected Boolean sendRequest(String... params) {
        ServiceListRequest request = new ServiceListRequest();
        request.setPhoneNum(MyApplication.communicationManager.phoneNumber);

        response = request.getResponse();

        return response.isSuccess();
    }

    @Override
    protected void onResult(Boolean flag) {
        super.onResult(flag);
        // 根据返回的结果，决定下一步做什么
        if (listener != null) {
            // Branches on flag, which is the response's own success value from sendRequest; the
            // response goes to whichever callback is chosen.
            if(flag) {
                listener.onSucc(response);
            } else {
                listener.onFail(response);
            }
        }
    }

}
