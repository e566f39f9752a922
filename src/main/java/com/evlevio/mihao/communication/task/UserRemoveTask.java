/*
 * Removes the account of the logged-in user. The password comes from the setter; the phone number
 * and user id are read from the shared user info when the task runs. sendRequest always returns
 * true. onResult decides from the stored response, sending a null or failed response to onFail.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.request.YwUserRemoveRequest;
import com.evlevio.mihao.communication.response.YwUserRemoveResponse;

/**
 * 注销账号
 * 
 * 
 * 
 */
public class UserRemoveTask extends BaseTask {

	private YwUserRemoveResponse response;

	@Override
	protected Object doInBackground(Object[] params) {
		return sendRequest((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onResult((Boolean) result);
	}

	public UserRemoveTask(Context context) {
		super(context);
	}

	private String password = "";

	public void setPassword(String password) {
		this.password = password;
	}

	@Override
	protected Boolean sendRequest(String... params) {
		final YwUserRemoveRequest request = new YwUserRemoveRequest();
		// Both identity values come from the session, so the request targets whichever user is
		// logged in when the task runs.
		request.setPhoneNum(MyApplication.userInfo.phoneNumber);
		request.setUserId(MyApplication.userInfo.userId);
		request.setPassword(password);
		response = request.getResponse();

		return true;
	}

	@Override
	protected void onResult(Boolean result) {
		super.onResult(result);

		if (callback != null) {
			if (response != null && response.isSuccess()) {
				callback.onSucc(response);
			} else {
				callback.onFail(response);
			}
		}
	}

}
