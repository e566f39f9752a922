/*
 * Submits feedback text together with a phone number and a virtual number set by the caller, and
 * passes the response to onSucc or onFail. The request is sent under the shared user id, or under
 * a fixed fallback when that id is empty.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.communication.request.FeedbackRequest;
import com.evlevio.mihao.communication.response.FeedbackResponse;

public class FeedbackTask extends BaseTask{

	private String userId;
	private String virtualNo;
	private String content;
	private String phoneNum;
	private FeedbackResponse response;
	public FeedbackTask(Context context) {
		super(context);
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
	public void setVirtualNo(String virtualNo) {
		this.virtualNo = virtualNo;
	}
	
	@Override
	protected Boolean executeRequest(String... params) {
		// Resolved at run time. The fallback fills only the local field and leaves the shared
		// manager's userId as it is. Any setter left uncalled sends null for that value.
		userId = MyApplication.communicationManager.userId;
		if(StringUtils.isEmpty(userId)){
			userId = "bank888";
		}
		FeedbackRequest request = new FeedbackRequest();
		request.setContent(content);
		request.setUserId(userId);
		request.setPhoneNum(phoneNum);
		request.setVirtualNo(virtualNo);
		response = request.getResponse();
		return response.isSuccess();
	}
	@Override
	protected void notifyResult(Boolean result) {
		super.notifyResult(result);
		if(callback!=null){
			if (result) {
				callback.onSucc(response);
			} else {
				callback.onFail(response);
			}
		}
	}
	@Override
	protected Object doInBackground(Object[] params) {
		return executeRequest((String[])params);
	}
	@Override
	protected void onPostExecute(Object result) {
		notifyResult((Boolean)result);
	}

}
