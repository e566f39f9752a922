/*
 * Queries area data for the fixed shop id with a Qry4gNumAreaRequest and forwards the response to
 * the listener. When the reply is not successful, an error is logged before the failure callback.
 * There are no inputs to set; requestData only stores the reply in the response field for
 * onResult.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.communication.request.Qry4gNumAreaRequest;
import com.evlevio.mihao.communication.response.Qry4gNumAreaResponse;

public class Qry4gNumAreaTask extends BaseTask {

    private Qry4gNumAreaResponse response;

    public Qry4gNumAreaTask(Context context) {
        super(context);

    }

    @Override
    protected Boolean requestData(String... strings) {
        Qry4gNumAreaRequest request = new Qry4gNumAreaRequest();

        request.setShopId("20070");

        response = request.getResponse();

        // The early return and the final line give the same value, since both come from
        // response.isSuccess().
        if (!response.isSuccess())
            return false;

        return response.isSuccess();
    }

    @Override
    protected void onResult(Boolean success) {
        super.onResult(success);
        if (success) {
            if (listener != null)
                listener.onSucc(response);
        } else {
            Logger.error("数据查询异常~");
            if (listener != null)
                listener.onFail(response);
        }
    }
}
