/*
 * Sends modifyDate, a public field that defaults to an empty string, in a QryExPageRequest and
 * reports the QryExPageResponse to the listener. requestData returns true whatever the reply, so
 * onResult decides between the callbacks from the stored response itself.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.communication.request.QryExPageRequest;
import com.evlevio.mihao.communication.response.QryExPageResponse;

/**
 * ExPage 信息查询
 */
public class QryExPageTask extends BaseTask {
    public QryExPageResponse response;
    public String modifyDate = "";

    public QryExPageTask(Context context ) {
        super(context);
    }


    @Override
    protected Boolean requestData(String... strings) {
        QryExPageRequest request = new QryExPageRequest();

        request.setModifyDate(modifyDate);

        response = request.getResponse();

        return true;
    }

    @Override
    protected void onResult(Boolean success) {
        super.onResult(success);
        if (listener != null) {
            // A null response also takes the onFail branch, and the listener then receives null.
            if (response != null && response.isSuccess())
                listener.onSucc(response);
            else
                listener.onFail(response);
        }
    }
}
