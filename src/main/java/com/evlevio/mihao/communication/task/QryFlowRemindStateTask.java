/*
 * Sends a phone number and a timestamp in a QryFlowRemindStateInfoRequest and passes the response
 * to the listener through onSucc or onFail, according to the reply's success flag. Both values are
 * set through the setters at the bottom of the class and stay null if those are not called before
 * the task runs.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.communication.request.QryFlowRemindStateInfoRequest;
import com.evlevio.mihao.communication.response.QryFlowRemindStateInfoResponse;

public class QryFlowRemindStateTask extends BaseTask {
    private String phoneNum;
    private String timeStamp;
    private QryFlowRemindStateInfoResponse response;

    public QryFlowRemindStateTask(Context context) {
        super(context);
    }

    @Override
    protected Boolean requestData(String... strings) {
        QryFlowRemindStateInfoRequest request = new QryFlowRemindStateInfoRequest();
        request.setPhoneNum(phoneNum);
        request.setTimeStamp(timeStamp);

        response = request.getResponse();

        // The reply's success flag alone decides which callback onResult uses.
        return response.isSuccess();
    }

    @Override
    protected void onResult(Boolean success) {
        super.onResult(success);
        if (listener != null) {
            // Both callbacks receive the same response object.
            if (success)
                listener.onSucc(response);
            else
                listener.onFail(response);
        }
    }


    /**
     * Must be called before the task runs, because requestData reads the field when it builds the
     * request.
     */
    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
