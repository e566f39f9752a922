/*
 * Pages through broadband information filtered by area id and a name, sent with one-based paging
 * in a QryBroadbandInfoRequest. The setters, including the aliases setAreaCode and setOffset, fill
 * the fields before the task runs. requestData keeps the reply and its description. onResult
 * passes the response on success, or logs an error and passes the description on failure.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.communication.request.QryBroadbandInfoRequest;
import com.evlevio.mihao.communication.response.QryBroadbandInfoResponse;

/**
 * 宽带信息查询
 */
public class QryBroadbandInfoTask extends BaseTask {

    private QryBroadbandInfoResponse response;
    private String resultDesc;
    private String areaId = "";//归属地市编码
    private String comName = "";
    private String pageIndex = "1";//序号	从1开始
    private String pageSize = "50";//分页每页大小


    public QryBroadbandInfoTask(Context context ) {
        super(context);
    }


    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    /**
     * An alias that writes the same field as setAreaId, so whichever is called last wins.
     */
    public void setAreaCode(String areaCode) {
        setAreaId(areaCode);
    }

    public void setComName(String comName) {
        this.comName = comName;
    }


    /**
     * Uses integer division offset / pageSize + 1, so with pageSize 50 an offset of 120 gives
     * 120/50 = 2, plus 1, page 3. Call setPageSize first. A pageSize of "0" or a non-numeric value
     * throws inside the try, the stack trace is printed and pageIndex stays unchanged.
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

    /**
     * An alias for setPageByOffset with the same arithmetic and the same dependence on pageSize.
     */
    public void setOffset(int offset) {
        setPageByOffset(offset);
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }


    @Override
    protected Boolean requestData(String... strings) {
        QryBroadbandInfoRequest request = new QryBroadbandInfoRequest();

        request.setAreaId(this.areaId);
        request.setComName(this.comName);
        request.setPageIndex(this.pageIndex);
        request.setPageSize(this.pageSize);


        response = request.getResponse();
        resultDesc = response.getResultDesc();

        // Gives response.isSuccess() on both branches of the conditional.
        return !response.isSuccess() ? false : response.isSuccess();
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
