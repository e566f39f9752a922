/*
 * Fetches the unread list for a user number and a secondary number. Both come from public fields
 * that callers assign directly, and either is sent as null if unset. The response's success flag
 * is returned, and deliverResult calls onSucc only for a non-null successful response, onFail
 * otherwise.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.communication.request.XhUnreadListRequest;
import com.evlevio.mihao.communication.response.XhUnreadListResponse;

/**
 * 未读列表接口TASK
 */
public class UnreadListTask extends BaseTask<String, Integer, Boolean> {


	private XhUnreadListResponse response;

	public UnreadListTask(Context c) {
		super(c);
	}

	// 用户MSISDN
	public String phoneNo;
	
	// 小号MSISDN
	public String virtualNo;
	
	@Override
    protected Boolean sendRequest(String... params) {
		
		XhUnreadListRequest request = new XhUnreadListRequest();
		
		// Unlike the tasks that read the session, this takes the user number from phoneNo, not
		// communicationManager.
		request.setPhoneNo(phoneNo);
		request.setVirtualNo(virtualNo);
		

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
