/*
 * Fetches one page of recommended numbers for a province and an area, fifty per page, using a
 * fixed shop id. setArea and setPageIndex prepare the request before the task runs. On success,
 * onRequestFinished passes the response to the listener; on failure it passes null.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.communication.request.GetRcdNumberRequest;
import com.evlevio.mihao.communication.response.GetRcdNumberResponse;

/**
 * 推荐号码接口
 */

public class GetRcdNumberTask extends BaseTask {

    private String pageIndex = "1"; // 页码索引
    private String provinceCode = ""; // 省份编码
    private String areaCode = ""; // 区域编码

    private GetRcdNumberResponse response = null;

    public GetRcdNumberTask(Context context) {
        super(context);
    }

    public void setArea(String province, String area) {
        provinceCode = province;
        areaCode = area;
    }

    /**
     * 设置PageIndex
     */
    public void setPageIndex(int index) {
        // Turns an item offset into a 1-based page of 50. For example, indexes 0 to 49 give "1",
        // 50 gives "2", and 120 gives 120/50 + 1 = "3".
        pageIndex = "" + ((index / 50) + 1);
    }

    @Override
    protected Boolean requestData(String... str) {
        GetRcdNumberRequest request = new GetRcdNumberRequest();
        request.setShopId("20070");
        request.setProvinceCode(provinceCode);
        request.setAreaCode(areaCode);
        request.setPageIndex(pageIndex);
        // The page size must stay 50 to match the divisor used in setPageIndex.
        request.setPageSize("50");
        response = request.getResponse();
        return response.isSuccess();
    }

    @Override
    protected void onRequestFinished(Boolean result) {
        super.onRequestFinished(result);
        if (listener != null) {
            if (result) {
                listener.onSucc(response);
            } else {
                // Failure passes null here, not the response, so the listener cannot read the
                // server's reply on this path.
                listener.onFail(null);
            }
        }
    }

}
