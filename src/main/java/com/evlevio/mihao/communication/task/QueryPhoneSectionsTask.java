/*
 * Fetches the list of number sections with a QueryPhoneSectionsRequest that takes no parameters.
 * runQuery keeps the response and returns its success flag. onResult gives that response to the
 * listener's onSucc when the flag is true and to onFail otherwise, and does nothing without a
 * listener.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.communication.request.QueryPhoneSectionsRequest;
import com.evlevio.mihao.communication.response.QueryPhoneSectionsResponse;

/**
 * 查询号码段列表
 *
 */
public class QueryPhoneSectionsTask extends BaseTask {
    private QueryPhoneSectionsResponse response;

    public QueryPhoneSectionsTask(Context context) {
        super(context);
    }

    @Override
    protected Boolean runQuery(String... params) {
        QueryPhoneSectionsRequest request = new QueryPhoneSectionsRequest();
        response = request.getResponse();
        return response.isSuccess();
    }

    @Override
    protected void onResult(Boolean result) {
        super.onResult(result);
        if (result) {
            if (listener != null) {
                listener.onSucc(response);
            }
        } else {
            if (listener != null) {
                listener.onFail(response);
            }
        }
    }
}
