/*
 * Uploads one ID-card photo for an order and reports the response to the callback. Callers set the
 * order id, file type, picture data and picture side before starting. runTask adds the user id
 * from the shared communication manager and logs it. Each request carries a single picture,
 * selected by picType.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.ApiConfig.PicType;
import com.evlevio.mihao.communication.request.UpLoadIdCardRequest;
import com.evlevio.mihao.communication.response.UpLoadIdCardResponse;

/**
 * 上传身份证照片
 *
 */
public class UpLoadIdCardTask extends BaseTask {
    private String orderId;
    private String fileType;
    private String picData;
    private PicType picType;

    @Override
    protected Boolean runTask(String... params) {
        UpLoadIdCardRequest postRequest = new UpLoadIdCardRequest();
        postRequest.setOrderId(orderId);
        postRequest.setFileType(fileType);
        postRequest.setUserId(MyApplication.communicationManager.userId);
        // The user id is logged before the request is sent, so the log entry appears even when the
        // upload fails.
        com.evlevio.mihao.common.Logger.log("身份上传", "UserId" + MyApplication.communicationManager.userId);
        postRequest.setPicData(picData);
        postRequest.setPicType(picType);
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

    private UpLoadIdCardResponse response;

    public UpLoadIdCardTask(Context context) {
        super(context);
        orderId = "";
        fileType = "";
        picData = "";
        // Without a setPicType call, the picture is sent as FRONT.
        picType = PicType.FRONT;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return runTask((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onResult((Boolean) result);
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    /**
     * picData goes to the request as the same String the caller supplied, with no encoding of its
     * own here.
     */
    public void setPicData(String picData) {
        this.picData = picData;
    }

    public void setPicType(PicType picType) {
        this.picType = picType;
    }

}
