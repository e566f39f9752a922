/*
 * Fetches unread records for one user, secondary number and recipient. Callers assign the three
 * public fields directly, since there are no setters, and the values are forwarded unchanged, null
 * if unset. The response's success flag becomes the result, and deliverResult re-checks the stored
 * response before calling onSucc or onFail.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.communication.request.XhUnreadDetailsRequest;
import com.evlevio.mihao.communication.response.XhUnreadDetailsResponse;

/**
 * 未读记录接口TASK
 */
public class UnreadDetailsTask extends BaseTask<String, Integer, Boolean> {


	private XhUnreadDetailsResponse response;

	public UnreadDetailsTask(Context c) {
		super(c);
	}

	// 用户MSISDN
	public String phoneNo;
	
	// 小号MSISDN
	public String xiaoHao;
	
	// 收件人MSNID
	public String receiveNo;
	
	@Override
    protected Boolean sendRequest(String... params) {
		XhUnreadDetailsRequest request = new XhUnreadDetailsRequest();
		// The user number comes from phoneNo rather than communicationManager, so the caller must
		// fill it.
		request.setPhoneNum(phoneNo);
		request.setXiaoHao(xiaoHao);  
		request.setReceiveno(receiveNo);

		response = request.getResponse();

		if (response.isSuccess()){
			return true;
		}else{
			return false;
		}
	}

	// 在主线程中运行
	@Override
	protected void deliverResult(Boolean result) {
		super.deliverResult(result);
		if (callback != null) {
			if (response != null && response.isSuccess()){
				callback.onSucc(response);
			} else {
				callback.onFail(response);
			}
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return sendRequest((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverResult((Boolean) result);
	}
}
