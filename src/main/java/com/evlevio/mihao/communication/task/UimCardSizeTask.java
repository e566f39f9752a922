/*
 * Queries the UIM card size for one sales product and reports the response to the callback. The
 * product id must be set through either setter before the task runs; otherwise the request carries
 * "".
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.communication.request.UimCardSizeRequest;
import com.evlevio.mihao.communication.response.UimCardSizeResponse;

/**
 * 查询UIM卡尺寸接口
 *
 */
public class UimCardSizeTask extends BaseTask {

    @Override
    protected Boolean runTask(String... params) {
        UimCardSizeRequest postRequest = new UimCardSizeRequest();
        // This request takes nothing from the shared communication manager, only the product id
        // set on the task.
        postRequest.setSalesproductId(salesproductId);
        response = postRequest.getResponse();
        return response.isSuccess();
    }

    @Override
    protected void onResult(Boolean result) {
        super.onResult(result);
        if (callback != null) {
            if (result) {
                callback.onSucc(response);
            } else {
                callback.onFail(response);
            }
        }
    }

    private String salesproductId;
    private UimCardSizeResponse response;

    public UimCardSizeTask(Context context) {
        super(context);
        salesproductId = "";
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return runTask((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onResult((Boolean) result);
    }

    public void setSalesproductId(String salesproductId) {
        this.salesproductId = salesproductId;
    }

    /**
     * Alias of setSalesproductId that writes the same field, so the later call of the two wins.
     */
    public void setSalesProdId(String salesProdId) {
        setSalesproductId(salesProdId);
    }


}
