/*
 * Sends a QryBdSalesComInfoRequest carrying an id and the fixed shop id, then reports the result
 * to the listener. The listener gets the response object on success or the reply's description on
 * failure. requestData stores both in fields for onResult.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.communication.request.QryBdSalesComInfoRequest;
import com.evlevio.mihao.communication.response.QryBdSalesComInfoResponse;

public class QryBdSalesComInfoTask extends BaseTask {

    private QryBdSalesComInfoResponse response;
    private String resultDesc;
    /**
     * This id is sent when setId is never called.
     */
    private String id = "7";

    public QryBdSalesComInfoTask(Context context ) {
        super(context);
    }


    public void setId(String id) {
        this.id = id;
    }


    @Override
    protected Boolean requestData(String... strings) {
        QryBdSalesComInfoRequest request = new QryBdSalesComInfoRequest();

        request.setId(this.id);
        request.setShopId("20070");

        response = request.getResponse();
        // Captured ahead of the success check so onResult can pass the description on failure.
        resultDesc = response.getResultDesc();

        // Gives the same value as response.isSuccess().
        return !response.isSuccess() ? false : true;
    }

    @Override
    protected void onResult(Boolean success) {
        super.onResult(success);
        if (success) {
            if (listener != null)
                listener.onSucc(response);
        } else {
            if (listener != null)
                listener.onFail(resultDesc);
        }
    }
}
