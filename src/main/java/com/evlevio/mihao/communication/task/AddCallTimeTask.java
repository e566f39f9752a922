/*
 * Sends a call-time-period setting for the logged-in number. The caller sets the period type and
 * the start and end times, requestData builds and sends the request, and onRequestFinished passes
 * the response to the listener. The phone number comes from the shared communication manager, not
 * from a setter.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.request.AddCallTimeRequest;
import com.evlevio.mihao.communication.response.AddCallTimeResponse;

/**
 * 通话时间段设置接口
 * 
 * @Package com.evlevio.mihao.communication.task
 * @FileName AddCallTimeTask.java
 */
public class AddCallTimeTask extends BaseTask {
    /**
     * All three values default to empty strings, so a value that is never set is sent as empty
     * rather than null.
     */
    private String timeType = "";
    private String startTime = "";
    private String endTime = "";
    private AddCallTimeResponse response;

    public AddCallTimeTask(Context context) {
        super(context);
    }

    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    @Override
    protected Boolean requestData(String... params) {
        AddCallTimeRequest request = new AddCallTimeRequest();
        request.setUserNo(MyApplication.communicationManager.phoneNumber);
        request.setTimeType(timeType);
        request.setStartTime(startTime);
        request.setEndTime(endTime);
        response = request.getResponse();
        return response.isSuccess();
    }

    @Override
    protected void onRequestFinished(Boolean result) {
        super.onRequestFinished(result);
        if (listener != null) {
            // result is the response's success flag returned by requestData. onFail still gets the
            // full response object, not null.
            if (result) {
                listener.onSucc(response);
            } else {
                listener.onFail(response);
            }
        }
    }

}
