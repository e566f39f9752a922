/*
 * Looks up data by dqId. setDqId must be called before the task runs, because runQuery copies the
 * field into a QueryHuoTiRequest only at that point; an unset dqId is sent as null. onResult hands
 * the response, which the public field also exposes, to the listener's onSucc or onFail.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.communication.request.QueryHuoTiRequest;
import com.evlevio.mihao.communication.response.QueryHuoTiResponse;

/**
 * 根据dqId查询
 *
 */
public class QueryHuoTiTask extends BaseTask {
    public QueryHuoTiResponse response;
    private String dqId;

    public QueryHuoTiTask(Context context) {
        super(context);
    }

    public void setDqId(String dqId) {
        this.dqId = dqId;
    }

    @Override
    protected Boolean runQuery(String... params) {
        QueryHuoTiRequest request = new QueryHuoTiRequest();
        request.setdqId(dqId);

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
