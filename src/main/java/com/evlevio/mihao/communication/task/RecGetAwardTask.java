/*
 * Claims an award by sending the phone number, random code and award id set beforehand through the
 * setters, then hands the stored response to the listener as a success or a failure.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.communication.request.RecGetAwardRequest;
import com.evlevio.mihao.communication.response.RecGetAwardResponse;

/**
 * 领取奖励获取接口
 */
public class RecGetAwardTask extends BaseTask {

    private String phoneNbr;
    private String rndCode;
    private String awardId;
    private RecGetAwardResponse response;

    public RecGetAwardTask(Context context) {
        super(context);
    }


    public void setPhoneNbr(String phoneNbr) {
        this.phoneNbr = phoneNbr;
    }

    /**
     * Alias of setPhoneNbr; both write the same field, so whichever is called last wins.
     */
    public void setPhoneNum(String phoneNum) {
        setPhoneNbr(phoneNum);
    }


    public void setRndCode(String rndCode) {
        this.rndCode = rndCode;
    }

    /**
     * Alias of setRndCode, writing the same field.
     */
    public void setRandCode(String randCode) {
        setRndCode(randCode);
    }


    public void setAwardId(String awardId) {
        this.awardId = awardId;
    }


    @Override
    protected Boolean sendRequest(String... params) {
        RecGetAwardRequest request = new RecGetAwardRequest();
        request.setPhoneNbr(phoneNbr);
        request.setRndCode(rndCode);
        request.setAwardId(awardId);

        response = request.getResponse();
        return response.isSuccess();
    }

    @Override
    protected void onResult(Boolean flag) {
        super.onResult(flag);
        
        // 根据返回的结果，决定下一步做什么
        if (listener != null) {
            // Decides from the stored response rather than from flag; a null response goes to
            // onFail.
            if (response != null && response.isSuccess()) {
                listener.onSucc(response);
            } else {
                listener.onFail(response);
            }
        }
    }

}
