/*
 * Looks up user information for a main number and xiaoHao pair and reports the response to the
 * callback. Unlike most tasks here, both numbers come from setters rather than from the shared
 * communication manager, and both default to "".
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.communication.request.UseInfoRequest;
import com.evlevio.mihao.communication.response.UserInfoResponse;

/**
 * 查询小号用户信息
 *
 */
public class UseInfoTask extends BaseTask {

    @Override
    protected Object doInBackground(Object[] params) {
        return runTask((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onResult((Boolean) result);
    }

    private String phoneNum;
    private String xiaoHao;
    /**
     * runTask fills this field, and onResult passes it to whichever callback method it calls.
     */
    private UserInfoResponse response;

    public UseInfoTask(Context context) {
        super(context);
        phoneNum = "";
        xiaoHao = "";
    }

    @Override
    protected Boolean runTask(String... params) {
        UseInfoRequest postRequest = new UseInfoRequest();
        // 主号码
        postRequest.setPhoneNum(phoneNum);
        // 小号
        postRequest.setXiaoHao(xiaoHao);
        response = postRequest.getResponse();
        // The branch returns exactly response.isSuccess().
        if (!response.isSuccess()) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onResult(Boolean result) {
        super.onResult(result);
        // The callback null check sits inside each branch, so with no callback nothing happens
        // after the base onResult.
        if (result) {
            if (callback != null) {
                callback.onSucc(response);
            }
        } else {
            if (callback != null) {
                callback.onFail(response);
            }
        }
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setXiaoHao(String xiaoHao) {
        this.xiaoHao = xiaoHao;
    }
}
