/*
 * Sends a single sign-on request for the logged-in user. requestData takes the user id from the
 * shared communication manager, Base64-encodes it and the target page value, and sends both.
 * onRequestFinished passes the response to onSucc or onFail according to the success flag.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.util.Base64Utils;
import com.evlevio.mihao.communication.request.GetSingleRequest;
import com.evlevio.mihao.communication.response.GetSingleResponse;

public class GetSingleTask extends BaseTask{
	  /**
     * 单点登录服务接口
     */
    private String userId;
    private String targetUrl = "0"; // 目标页面
    private GetSingleResponse response;

    
    
    public GetSingleTask(Context context) {
		super(context);
	}


	@Override
	protected Boolean requestData(String... str) {
		userId = MyApplication.communicationManager.userId;
        try {
            // If encoding throws, the exception is only printed. The request still goes out with
            // whatever values were set before the failure, so a failure on the user id leaves both
            // values unencoded.
            userId = Base64Utils.encode(userId);
            targetUrl = Base64Utils.encode(targetUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }

        GetSingleRequest request = new GetSingleRequest();
        request.setUserId(userId);
        request.setTargetUrl(targetUrl);
        response = request.getResponse();
        return response.isSuccess();
	}
	
	@Override
	protected void onRequestFinished(Boolean result) {
		super.onRequestFinished(result);
		if (listener != null) {
			if (result) {
				listener.onSucc(response);
			} else {
				listener.onFail(response);
			}
		}
	}

}
