/*
 * Sends an edit of a distinguish-call setting, made of a type string and an isCheck string that
 * are forwarded unchanged and are empty unless set. No phone number is added by this class.
 * sendRequest returns the response's success flag, and deliverResult uses that Boolean to choose
 * onSucc or onFail; either one gets the same stored response.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.communication.request.XhEditDistinguishCallRequest;
import com.evlevio.mihao.communication.response.XhEditDistinguishCallResponse;

public class EditDistinguishCallTask extends BaseTask<String, Integer, Boolean> {

    private XhEditDistinguishCallResponse response;

    private String type = "";

    private String isCheck = "";

    public EditDistinguishCallTask(Context c) {
        super(c);
        
    }

    public void setType(String str) {
        this.type = str;
    }

    public void setIsCheck(String str) {
        this.isCheck = str;
    }

    @Override
    protected Boolean sendRequest(String... params) {
        XhEditDistinguishCallRequest request = new XhEditDistinguishCallRequest();
        request.setType(type);
        request.setIsCheck(isCheck);
        response = request.getResponse();

        // Returning the flag here lets deliverResult branch on its argument without reading the
        // response again.
        return response.isSuccess();
    }

    // 在主线程中运行
    @Override
    protected void deliverResult(Boolean result) {
        super.deliverResult(result);
        if (callback != null) {
            if (result) {
                callback.onSucc(response);
            } else {
                callback.onFail(response);
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return sendRequest((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((Boolean) result);
    }
}
