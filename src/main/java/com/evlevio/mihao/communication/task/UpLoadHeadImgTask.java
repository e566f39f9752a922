/*
 * Uploads a profile picture for the current user and reports the response to the callback. The
 * image data and file type are set before starting, each through either of two alias setters, and
 * runTask adds the user id from the shared communication manager.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.request.UpLoadHeadImgRequest;
import com.evlevio.mihao.communication.response.UpLoadHeadImgResponse;

/**
 * 上传头像
 *
 */
public class UpLoadHeadImgTask extends BaseTask {
    private String headImg;
    private String fileType;

    @Override
    protected void onPostExecute(Object result) {
        onResult((Boolean) result);
    }

    @Override
    protected Boolean runTask(String... params) {
        UpLoadHeadImgRequest postRequest = new UpLoadHeadImgRequest();
        postRequest.setUserId(MyApplication.communicationManager.userId);
        // headImg and fileType default to "" when no setter was called, so the request is still
        // built, with empty values.
        postRequest.setHeadImg(headImg);
        postRequest.setFileType(fileType);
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

    private UpLoadHeadImgResponse response;

    public UpLoadHeadImgTask(Context context) {
        super(context);
        headImg = "";
        fileType = "";
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return runTask((String[]) params);
    }


    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    /**
     * setImage and setSuffix only forward to setHeadImg and setFileType, so mixing the two naming
     * styles writes the same fields.
     */
    public void setImage(String image) {
        setHeadImg(image);
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setSuffix(String suffix) {
        setFileType(suffix);
    }

}
