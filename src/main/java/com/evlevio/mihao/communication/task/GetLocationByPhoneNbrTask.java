/*
 * Looks up location information for the phone number set through setPhoneNbr. requestData sends
 * the request, and onRequestFinished reports the outcome to the listener. Success is judged from
 * the response itself, not from requestData's return value.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;
import android.text.TextUtils;

import com.evlevio.mihao.communication.request.GetLocationByphoneNbrInfoRequest;
import com.evlevio.mihao.communication.response.GetLocationByphoneNbrInfoResponse;

/**
 * 根据号码查询位置
 * 
 * @Package com.evlevio.mihao.communication.task
 * @FileName GetLocationByPhoneNbrTask.java
 */
public class GetLocationByPhoneNbrTask extends BaseTask {
    private String phoneNbr;
    private GetLocationByphoneNbrInfoResponse response;

    public GetLocationByPhoneNbrTask(Context context) {
        super(context);
    }

    @Override
    protected Boolean requestData(String... params) {
        GetLocationByphoneNbrInfoRequest request = new GetLocationByphoneNbrInfoRequest();
        // With no number set, no request is sent and response keeps its earlier value, which is
        // null on a fresh task. onRequestFinished then reports failure.
        if (TextUtils.isEmpty(phoneNbr)) {
            return false;
        }
        request.setPhoneNbr(phoneNbr);
        response = request.getResponse();
        return true;
    }

    @Override
    protected void onRequestFinished(Boolean result) {
        super.onRequestFinished(result);
        if (listener != null) {
            // The null check covers the empty-number path. A true result from requestData only
            // means that a request was made.
            if (response != null && response.isSuccess()) {
                listener.onSucc(response);
            } else {
                listener.onFail(response);
            }
        }
    }

    public void setPhoneNbr(String mPhoneNbr) {
        this.phoneNbr = mPhoneNbr;
    }

}
