/*
 * Fetches one page of award records for a phone number and shop id. The setters fill the phone
 * number, shop id and paging fields, and requestData sends them in a QryAwardsRequest. It keeps
 * the reply and its description so onResult can pass the response on success, or log an error and
 * pass the description text on failure.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.communication.request.QryAwardsRequest;
import com.evlevio.mihao.communication.response.QryAwardsResponse;

/**
 * 用户中奖查询
 */
public class QryAwardsTask extends BaseTask {

    private QryAwardsResponse response;
    private String resultDesc;

    private String phoneNbr = "";//手机号码
    private String shopId = "";//渠道代码
    /**
     * Page numbers start at 1 and are held as strings, in the form the request setters take them.
     */
    private String pageIndex = "1";//序号	从1开始
    private String pageSize = "50";//分页每页大小


    public QryAwardsTask(Context context ) {
        super(context);
    }


    public void setPhoneNbr(String phoneNbr) {
        this.phoneNbr = phoneNbr;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    /**
     * Turns a zero-based item offset into a one-based page number using the current pageSize, so
     * setPageSize must be called first. With pageSize 50, offsets 0 to 49 give page 1 and offset
     * 100 gives 100/50+1 = 3. If pageSize is not a number or is "0", the exception is caught and
     * printed, and pageIndex keeps its previous value.
     */
    public void setPageByOffset(int offset) {
        try
        {
            int index = offset / Integer.valueOf(this.pageSize) + 1;
            this.pageIndex = "" + index;
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }


    @Override
    protected Boolean requestData(String... strings) {
        QryAwardsRequest request = new QryAwardsRequest();

        request.setPhoneNbr(this.phoneNbr);
        request.setShopId(this.shopId);
        request.setPageIndex(this.pageIndex);
        request.setPageSize(this.pageSize);


        response = request.getResponse();
        // The description is saved before the success check so the failure branch can report it.
        resultDesc = response.getResultDesc();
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
                listener.onFail(resultDesc);
        }
    }
}
