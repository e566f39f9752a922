/*
 * Requests a page URL for a given type and reports the response through the callback. The public
 * type field is set before the task runs and copied into a ManagePageUrlRequest.
 * requestInBackground stores the reply in the public response field and returns its success flag.
 * onResult hands that same response to onSucc or onFail when a callback is present.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.communication.request.ManagePageUrlRequest;
import com.evlevio.mihao.communication.response.ManagePageUrlResponse;

public class ManagePageUrlTask extends BaseTask {

    public String type;
    public ManagePageUrlResponse response;

    @Override
    protected Object doInBackground(Object[] params) {
        return requestInBackground((String[]) params);
    }
    @Override
    protected void onPostExecute(Object result) {
        onResult((Boolean) result);
    }

    public ManagePageUrlTask(Context context) {
        super(context);
    }

    @Override
    protected Boolean requestInBackground(String... params) {
        ManagePageUrlRequest request = new ManagePageUrlRequest();
        request.setType(type);
        response = request.getResponse();

        if (!response.isSuccess()) {
            return false;
        }
        return true;
    }

    @Override
    protected void onResult(Boolean result) {
        super.onResult(result);
        if (null != callback) {
            if (result) {
                callback.onSucc(response);
            } else {
                callback.onFail(response);
            }
        }
    }
}
