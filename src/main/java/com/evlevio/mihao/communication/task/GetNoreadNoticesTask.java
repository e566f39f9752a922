/*
 * Fetches unread notice contents for the number set through setPhoneNbr. requestData sends the
 * request and stores the response without judging it. onRequestFinished then picks onSucc or
 * onFail from that response's success flag.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.communication.request.GetNoreadNoticesRequest;
import com.evlevio.mihao.communication.response.GetNoreadNoticesResponse;

/**
 * 取未读信息内容接口
 * 
 * @Package com.evlevio.mihao.communication.task
 * @FileName GetNoreadNoticesTask.java
 */
public class GetNoreadNoticesTask extends BaseTask {
    private String phoneNbr;
    private GetNoreadNoticesResponse response;

    public GetNoreadNoticesTask(Context context) {
        super(context);
    }

    @Override
    protected Boolean requestData(String... params) {
        GetNoreadNoticesRequest request = new GetNoreadNoticesRequest();
        request.setPhoneNbr(phoneNbr);
        response = request.getResponse();
        return true;
    }

    @Override
    protected void onRequestFinished(Boolean result) {
        super.onRequestFinished(result);
        if (listener != null) {
            // A null response, or one whose success flag is false, goes to onFail, so the listener
            // must accept null there.
            if (response != null && response.isSuccess()) {
                listener.onSucc(response);
            } else {
                listener.onFail(response);
            }
        }
    }

    public void setPhoneNbr(String phoneNbr) {
        this.phoneNbr = phoneNbr;
    }

}
