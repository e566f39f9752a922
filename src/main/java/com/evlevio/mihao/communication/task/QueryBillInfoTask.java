/*
 * Queries the current month's bill for the phone number held in the shared communication manager,
 * and marks a direct connection as "1" or "0". sendRequest stores the response and, on success,
 * copies its total charge into the shared manager. onResult then reports that response to the
 * listener and, on success, sends two broadcasts so other screens and the home-screen widget can
 * refresh the fee.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;
import android.content.Intent;

import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.util.DateUtils2;
import com.evlevio.mihao.communication.request.QueryBillInfoUserRequest;
import com.evlevio.mihao.communication.response.QueryBillInfoUserResponse;

/**
 * 查询账单信息
 */
public class QueryBillInfoTask extends BaseTask {

    /**
     * Set by sendRequest and read by onResult, so onResult relies on sendRequest having run first.
     */
    QueryBillInfoUserResponse response;
    
    public QueryBillInfoTask(Context context) {
        super(context);
    }

    @Override
    protected Boolean sendRequest(String... params) {
        QueryBillInfoUserRequest request = new QueryBillInfoUserRequest();
        request.setPhoneNum(MyApplication.communicationManager.phoneNumber);
        request.setMonth(DateUtils2.getCurrentMonth());

        if (MyApplication.communicationManager.isDirectConnect) {
            request.setIsDirectCon("1");
        } else {
            request.setIsDirectCon("0");
        }

        response = request.getResponse();

        if (!response.isSuccess()) {
            return false;
        } else {
            // Stored before onResult sends the update broadcasts, so the new total is already in
            // the shared manager when they go out.
            MyApplication.communicationManager.sumCharge = response.getSumCharge();
        }

        return true;
    }

    @Override
    protected void onResult(Boolean flag) {
        super.onResult(flag);
        
        // 根据返回的结果，决定下一步做什么
        if (listener != null) {
            if(flag) {
                listener.onSucc(response);
            } else {
                listener.onFail(response);
            }
        }
        
        if (flag) {
            Intent intent = new Intent();
            intent.setAction("ACTION_UPDATE_FEE");
            context.sendBroadcast(intent);

            // 发送桌面小部件的广播
            Intent intent1 = new Intent();
            intent1.setAction("com.ct.client.widget.feeupdte");
            context.sendBroadcast(intent1);
        } else {
            Logger.e("数据查询异常~");
        }
    }

}
