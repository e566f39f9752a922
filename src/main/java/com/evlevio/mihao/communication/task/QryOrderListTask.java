/*
 * Fetches the current user's orders ten per page, bounded by optional start and end times.
 * requestData reads the user id from MyApplication.communicationManager when it runs and sends it
 * with the page index, order type and time bounds in a QryOrderListRequest. It keeps the reply and
 * its description so onResult can pass the response on success or the description text on failure.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.communication.request.QryOrderListRequest;
import com.evlevio.mihao.communication.response.QryOrderListResponse;

/**
 * 用户订单查询
 */
public class QryOrderListTask extends BaseTask {

    private QryOrderListResponse response;
    private String resultDesc;
    private String pageIndex = "1";
    /**
     * The start and end times default to empty strings, so the request still carries both fields
     * when no setter is called.
     */
    private String startTime = "";
    private String endTime = "";

    private ApiConfig.OrderType type;


    public QryOrderListTask(Context context) {
        super(context);
    }


    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    @Override
    protected Boolean requestData(String... strings) {
        QryOrderListRequest request = new QryOrderListRequest();

        request.setUserId(MyApplication.communicationManager.userId);
        request.setPageIndex(pageIndex);
        request.setPageSize("10");
        request.setType(type);
        request.setStartTime(startTime);
        request.setEndTime(endTime);

        response = request.getResponse();
        // The description is saved for the failure branch, which hands text rather than the
        // response to the listener.
        resultDesc = response.getResultDesc();

        return response.isSuccess();
    }

    @Override
    protected void onResult(Boolean success) {
        super.onResult(success);
        if (listener != null) {
            if (success)
                listener.onSucc(response);
            else
                listener.onFail(resultDesc);
        }
    }
}
