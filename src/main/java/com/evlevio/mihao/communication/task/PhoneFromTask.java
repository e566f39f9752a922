/*
 * Sends the phone number given to setPhoneNum in an MHPhoneFromRequest and passes the resulting
 * PhoneFromResponse to the listener, whether it succeeded or failed. The number defaults to an
 * empty string if setPhoneNum is never called.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.communication.request.MHPhoneFromRequest;
import com.evlevio.mihao.communication.response.sax.PhoneFromResponse;

public class PhoneFromTask extends BaseTask {
    private String phoneNum = "";
    private PhoneFromResponse response;

    public PhoneFromTask(Context context) {
        super(context);
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    @Override
    protected Boolean requestData(String... params) {
        MHPhoneFromRequest request = new MHPhoneFromRequest();
        request.setPhoneNum(phoneNum);
        response = request.getResponse();

        // The reply's own success flag decides which listener callback onResult invokes.
        return response.isSuccess();
    }

    @Override
    protected void onResult(Boolean success) {
        super.onResult(success);
        if (success) {
            if (listener != null)
                listener.onSucc(response);
        } else {
            // Failure hands over the whole response object, not a description string, so the
            // listener can still read its fields.
            if (listener != null)
                listener.onFail(response);
        }
    }
}
