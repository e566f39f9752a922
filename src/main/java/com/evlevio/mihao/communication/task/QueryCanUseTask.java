/*
 * Queries the user's balance and writes the total balance into the shared
 * communicationManager.isDebug field. runQuery sends the direct-connect mode as "1" or "0" and
 * changes shared state only when the response succeeds. On success, onResult notifies the listener
 * and then sends two broadcasts so other components can refresh their fee display.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;
import android.content.Intent;

import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.request.QueryCanUseRequest;
import com.evlevio.mihao.communication.response.QueryCanUseResponse;

/**
 * 余额查询
 * <查询用户余额>
 *
 */
public class QueryCanUseTask extends BaseTask {
    private QueryCanUseResponse response;

    public QueryCanUseTask(Context context) {
        super(context);
    }

    @Override
    protected Boolean runQuery(String... params) {
        QueryCanUseRequest request = new QueryCanUseRequest();
        request.setPhoneNum(MyApplication.communicationManager.phoneNumber);

        if (MyApplication.communicationManager.isDirectConnect) {
            request.setIsDirectCon("1");
        } else {
            request.setIsDirectCon("0");
        }
        response = request.getResponse();
        if (!response.isSuccess()) {
            return false;
        }

        // Reached only after a successful response, so a failed query leaves the previous isDebug
        // value in place.
        MyApplication.communicationManager.isDebug = response.getTotalBalance();
        Logger.log("用户余额 查询成功=" + response.getTotalBalance());
        return true;
    }

    @Override
    protected void onResult(Boolean result) {
        super.onResult(result);
        if (listener != null) {
            // This branch tests the response itself rather than the result flag, and a null
            // response goes to onFail; the broadcasts below still follow the flag.
            if (response != null && response.isSuccess()) {
                listener.onSucc(response);
            } else {
                listener.onFail(response);
            }
        }

        if (result) {
            Intent intent = new Intent();
            intent.setAction("ACTION_UPDATE_FEE");
            context.sendBroadcast(intent);
            // 广播通知桌面小部件更新话费显示
            Intent intent2 = new Intent();
            intent2.setAction("com.ct.client.widget.feeupdte");
            context.sendBroadcast(intent2);
        } else {
            Logger.e("数据查询异常~");
        }
    }
}
