/*
 * Requests a random code for a phone number and award id, then reports the stored response to the
 * listener. Both fields must be set through the setters before the task runs, because sendRequest
 * copies them into the request as they are.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.communication.request.RecGetRandomRequest;
import com.evlevio.mihao.communication.response.RecGetRandomResponse;

/**
 * 随机数获取
 */
public class RecGetRandomTask extends BaseTask {

    private String phoneNbr;
    private String awardId;
    private RecGetRandomResponse response;

    public RecGetRandomTask(Context context) {
        super(context);
    }


    public void setPhoneNbr(String phoneNbr) {
        this.phoneNbr = phoneNbr;
    }

    /**
     * Alias of setPhoneNbr; both write one field, and the last call wins.
     */
    public void setPhoneNum(String phoneNum) {
        setPhoneNbr(phoneNum);
    }


    public void setAwardId(String awardId) {
        this.awardId = awardId;
    }


    @Override
    protected Boolean sendRequest(String... params) {
        RecGetRandomRequest request = new RecGetRandomRequest();
        request.setPhoneNbr(phoneNbr);
        request.setAwardId(awardId);

        response = request.getResponse();
        return response.isSuccess();
    }

    @Override
    protected void onResult(Boolean flag) {
        super.onResult(flag);
        
        // 根据返回的结果，决定下一步做什么
        if (listener != null) {
            // Uses the response itself, not flag, and sends a null response to onFail.
            if (response != null && response.isSuccess()) {
                listener.onSucc(response);
            } else {
                listener.onFail(response);
            }
        }
    }

}
