/*
 * Queries recharge information for an order and the current user. runQuery can first wait five
 * seconds. It then sends the order id and a user id, using "bank888" when none is set, and returns
 * the response's success flag. onResult routes the response to the listener's onSucc or onFail.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.communication.request.QryRechargeInfoRequest;
import com.evlevio.mihao.communication.response.QryRechargeInfoResponse;

/**
 * 查询充值信息
 *
 */
public class QueryRechargeInfoTask extends BaseTask {
    private QryRechargeInfoResponse response;
    private String orderId;
    /**
     * Read again on every run from communicationManager.userId, so a change between runs is
     * picked up.
     */
    private String userId;
    private boolean delayEnabled = false;

    public QueryRechargeInfoTask(Context context) {
        super(context);
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * There is no way to turn the delay off again on this instance.
     */
    public void enableDelay() {
        delayEnabled = true;
    }

    @Override
    protected Boolean runQuery(String... params) {
        if (delayEnabled) {
            try {
                // Blocks the running thread for 5000 ms. An interruption is only printed, and the
                // query still goes ahead.
                Thread.sleep(5 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // 没有用户ID时使用默认值
        userId = MyApplication.communicationManager.userId;
        if (StringUtils.isEmpty(userId)) {
            userId = "bank888";
        }
        QryRechargeInfoRequest request = new QryRechargeInfoRequest();
        request.setOrderId(orderId);
        request.setUserId(userId);
        response = request.getResponse();
        return response.isSuccess();
    }

    @Override
    protected void onResult(Boolean result) {
        super.onResult(result);
        if (listener != null) {
            if (result) {
                listener.onSucc(response);
            } else {
                listener.onFail(response);
            }
        }
    }
}
