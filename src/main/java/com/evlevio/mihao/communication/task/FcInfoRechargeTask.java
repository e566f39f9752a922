/*
 * Submits a recharge by card password for a phone number and reports the outcome to the task's
 * listener. A caller passes the phone number, card password and card type to configure before the
 * task runs. requestData copies them, with a fixed shop id, into an FCInfoRequest and keeps the
 * reply in the response field. onResult then inspects that field to choose the success callback or
 * one of two failure messages.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.communication.request.FCInfoRequest;
import com.evlevio.mihao.communication.response.FCInfoResponse;

/**
 * 卡密充值
 */

public class FcInfoRechargeTask extends BaseTask {
    private FCInfoResponse response;
    private String phoneNum;
    private String cardPwd;
    private String shopId;

    private ApiConfig.BankCardType type;


    public FcInfoRechargeTask(Context context) {
        super(context);
    }


    /**
     * Call this before the task runs, or requestData copies null fields into the request. Each
     * call also resets the shop id to the fixed value.
     */
    public void configure(String phoneNum, String cardPwd, ApiConfig.BankCardType type) {
        this.phoneNum = phoneNum;
        this.cardPwd = cardPwd;
        this.shopId = "20070";
        this.type = type;
    }

    /**
     * Returns true no matter what comes back, so the flag carries no information about the reply.
     * onResult judges the outcome from the stored response instead.
     */
    @Override
    protected Boolean requestData(String... strings) {
        FCInfoRequest request = new FCInfoRequest();

        request.setphoneNbr(this.phoneNum);
        request.setcardPwd(this.cardPwd);
        request.setShopId(this.shopId);
        request.setType(this.type);

        response = request.getResponse();

        return true;
    }

    @Override
    protected void onResult(Boolean success) {
        super.onResult(success);
        if (listener != null) {
            // A null response and a reply with result code 123 (compared ignoring case) both give
            // the generic message asking the user to check the number and card password. Any other
            // failing reply passes its own description.
            if (response != null && response.isSuccess())
                listener.onSucc(response);
            else if(response == null || response.getResultCode().equalsIgnoreCase("123")) {
                listener.onFail("充值失败，请核对手机号、卡密信息后重试。");
            } else {
                listener.onFail(response.getResultDesc());
            }
        }
    }
}
