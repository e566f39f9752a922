/*
 * Fetches the unread-notice count for the number given to setPhoneNbr; if the setter is never
 * called, a null number is sent. requestData returns true whenever the call returns.
 * onRequestFinished decides success from the response's own flag and passes the response, which
 * may be null, to onSucc or onFail.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.communication.request.GetNoreadNoticesCountRequest;
import com.evlevio.mihao.communication.response.GetNoreadNoticesCountResponse;

/**
 * 查询未读信息数量接口
 * 
 * @Package com.evlevio.mihao.communication.task
 * @FileName GetNoreadNoticesCountTask.java
 */
public class GetNoreadNoticesCountTask extends BaseTask {
    private String phoneNbr;
    private GetNoreadNoticesCountResponse response;

    public GetNoreadNoticesCountTask(Context context) {
        super(context);
    }

    @Override
    protected Boolean requestData(String... params) {
        GetNoreadNoticesCountRequest request = new GetNoreadNoticesCountRequest();
        request.setPhoneNbr(phoneNbr);
        response = request.getResponse();
        // Returning true only marks that the request was made. The check on the outcome happens in
        // onRequestFinished.
        return true;
    }

    @Override
    protected void onRequestFinished(Boolean result) {
        super.onRequestFinished(result);
        if (listener != null) {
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
