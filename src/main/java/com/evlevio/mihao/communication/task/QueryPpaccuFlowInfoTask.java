/*
 * Queries the user's flow and call usage. runQuery sends the phone number and the direct-connect
 * mode as "1" or "0", and returns false on a failed response before any shared field changes. On
 * success it copies four amounts from the response into shared communicationManager fields.
 * onResult then broadcasts ACTION_UPDATE_FLOW and notifies the listener on success, or logs the
 * failure and calls onFail.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;
import android.content.Intent;

import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.communication.request.QueryPpaccuFlowInfoRequest;
import com.evlevio.mihao.communication.response.QueryPpaccuFlowInfoResponse;

/**
 * 返回ppaccflow<查询流量信息>
 *
 */
public class QueryPpaccuFlowInfoTask extends BaseTask {
    private QueryPpaccuFlowInfoResponse response;

    public QueryPpaccuFlowInfoTask(Context context) {
        super(context);
    }

    @Override
    protected Boolean runQuery(String... params) {
        QueryPpaccuFlowInfoRequest request = new QueryPpaccuFlowInfoRequest();
        request.setPhoneNum(MyApplication.communicationManager.phoneNumber);
        if (MyApplication.communicationManager.isDirectConnect) {
            request.setIsDirectCon("1");
        } else {
            request.setIsDirectCon("0");
        }
        response = request.getResponse();
        // Returning here keeps the four shared fields at their previous values when the query
        // fails.
        if (!response.isSuccess()) {
            return false;
        }
        // isUpdating 已用流量
        MyApplication.communicationManager.isUpdating = response.getFlowUsedAmount();
        // flowAccAmount 累计流量
        MyApplication.communicationManager.flowAccAmount = response.getFlowAccAmount();

        // isDownloading 剩余通话量
        MyApplication.communicationManager.isDownloading = response.getCallLeftAmount();
        // callAccAmount 累计语音通话时长
        MyApplication.communicationManager.callAccAmount = response.getCallAccAmount();

        // Empty used and accumulated flow amounts are replaced by "0", so readers get a number
        // string. isDownloading and callAccAmount keep whatever the response gave, even when it is
        // empty.
        if (StringUtils.isEmpty(MyApplication.communicationManager.isUpdating)) {
            MyApplication.communicationManager.isUpdating = "0";
        }

        if (StringUtils.isEmpty(MyApplication.communicationManager.flowAccAmount)) {
            MyApplication.communicationManager.flowAccAmount = "0";
        }
        return true;
    }

    @Override
    protected void onResult(Boolean result) {
        super.onResult(result);
        if (result) {
            // Sent only on success, and before the listener runs.
            Intent intent = new Intent();
            intent.setAction("ACTION_UPDATE_FLOW");
            context.sendBroadcast(intent);
            if (listener != null) {
                listener.onSucc(response);
            }

        } else {
            Logger.e("QueryPpaccuFlowInfoTask 数据查询异常~");
            if (listener != null) {
                listener.onFail(response);
            }
        }

    }
}
