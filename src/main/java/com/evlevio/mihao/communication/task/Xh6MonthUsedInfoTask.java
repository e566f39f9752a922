/*
 * Queries six months of usage for a xiaoHao under the current user's phone number and reports the
 * response to the callback. runTask always returns true, so onResult decides success from the
 * stored response.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.request.Xh6MonthUsedInfoRequest;
import com.evlevio.mihao.communication.response.Xh6MonthUsedInfoResponse;

/**
 * 查询小号近6个月使用信息
 *
 */
public class Xh6MonthUsedInfoTask extends BaseTask {

    @Override
    protected Object doInBackground(Object[] params) {
        return runTask((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onResult((Boolean) result);
    }

    private String xiaoHao;
    private Xh6MonthUsedInfoResponse response;

    public Xh6MonthUsedInfoTask(Context context) {
        super(context);
        xiaoHao = "";
    }

    @Override
    protected Boolean runTask(String... params) {
        Xh6MonthUsedInfoRequest postRequest = new Xh6MonthUsedInfoRequest();
        // The main number comes from the shared communication manager; only the xiaoHao is set on
        // the task.
        postRequest.setPhoneNum(MyApplication.communicationManager.phoneNumber);
        // 小号
        postRequest.setXiaoHao(xiaoHao);
        response = postRequest.getResponse();
        // The return value carries no outcome, because onResult checks the response instead.
        return true;
    }

    @Override
    protected void onResult(Boolean result) {
        super.onResult(result);
        if (callback != null) {
            // A null response also takes the onFail path, and onFail then receives null.
            if (response != null && response.isSuccess()) {
                callback.onSucc(response);
            } else {
                callback.onFail(response);
            }
        }
    }

    public void setXiaoHao(String xiaoHao) {
        this.xiaoHao = xiaoHao;
    }
}
