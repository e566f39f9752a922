/*
 * Queries discount information for a shop id and query type, adding the province, city and phone
 * type held by MyApplication.communicationManager. On a successful reply, requestData also writes
 * the reply's config into communicationManager.discountConfig, so other code reading that shared
 * field sees the latest result. A failed reply leaves the shared field untouched. onResult hands
 * the listener the response on success or the reply's description on failure.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.request.QryDiscountRequest;
import com.evlevio.mihao.communication.response.QryDiscountResponse;

/**
 * 优惠信息查询
 */
public class QryDiscountTask extends BaseTask {

    private QryDiscountResponse response;
    private String resultDesc;


    private String shopId = "";//活动渠道
    private String amount = "";//金额
    private String type = "";//查询类型


    public QryDiscountTask(Context context ) {
        super(context);
    }


    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setType(String type) {
        this.type = type;
    }


    @Override
    protected Boolean requestData(String... strings) {
        QryDiscountRequest request = new QryDiscountRequest();

        request.setShopId(this.shopId);
        request.setAmount(this.amount);
        request.setType(this.type);
        // These three values are read from the shared manager when the task runs, not when it is
        // configured.
        request.setProvinceCode(MyApplication.communicationManager.provinceCode);
        request.setCityCode(MyApplication.communicationManager.cityCode);
        request.setPhoneType(MyApplication.communicationManager.phoneType);


        response = request.getResponse();
        resultDesc = response.getResultDesc();

        // The shared config is overwritten only after this check, so a failed query keeps the
        // previous discountConfig.
        if (!response.isSuccess())
            return false;
        MyApplication.communicationManager.discountConfig = response.getLlbConfig();

        return true;
    }

    @Override
    protected void onResult(Boolean success) {
        super.onResult(success);
        if (success) {
            if (listener != null)
                listener.onSucc(response);
            // The log line runs after the listener callback and uses the response's toString.
            Logger.info(response.toString());
        } else {
            Logger.error("数据查询异常~");
            if (listener != null)
                listener.onFail(resultDesc);
        }
    }
}
