/*
 * Asks the server whether real-name verification has been completed. The request carries no
 * parameters set by this class. sendRequest stores the response and returns its success flag,
 * which deliverResult uses to call onSucc or onFail with the same response.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.communication.request.XhQryAuthVerificaRequset;
import com.evlevio.mihao.communication.response.XhQryAuthVerificaResponse;

/**
 * 查询是否已经完成实名制认证
 */
public class QryAuthVerificaTask extends BaseTask<String, Integer, Boolean> {
    private XhQryAuthVerificaResponse response;

    public QryAuthVerificaTask(Context c) {
        super(c);
    }

    @Override
    protected Boolean sendRequest(String... params) {
    	XhQryAuthVerificaRequset request = new XhQryAuthVerificaRequset();
        response = request.getResponse();

        return response.isSuccess();
    }

    // 在主线程中运行
    @Override
    protected void deliverResult(Boolean result) {
        // super.deliverResult runs before either callback method is reached.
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
