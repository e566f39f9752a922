/*
 * Submits real-name verification. The ID card number, name and order id come from setters; the
 * phone number and user id are read from the shared user info when the request is built.
 * sendRequest always returns true. onResult checks the stored response and sends a null or failed
 * response to onFail.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.request.YwUserAuthenticateRequest;
import com.evlevio.mihao.communication.response.YwUserAuthenticateResponse;

/**
 * 用户实名认证
 * 
 * 
 * 
 */
public class UserAuthenticateTask extends BaseTask {

	private YwUserAuthenticateResponse response;

	@Override
	protected Object doInBackground(Object[] params) {
		return sendRequest((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onResult((Boolean) result);
	}

	public UserAuthenticateTask(Context context) {
		super(context);
	}

	private String idCardNumber = "";
	private String userName = "";
	private String orderId = "";

	public void setIdCardNumber(String idCardNumber) {
		this.idCardNumber = idCardNumber;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	@Override
	protected Boolean sendRequest(String... params) {
		final YwUserAuthenticateRequest request = new YwUserAuthenticateRequest();
		// Both identity values come from the logged-in session, so they reflect whoever is logged
		// in when the task runs.
		request.setPhoneNum(MyApplication.userInfo.phoneNumber);
		request.setIdCardNumber(idCardNumber);
		request.setUserName(userName);
		request.setUserId(MyApplication.userInfo.userId);
		request.setOrderId(orderId);
		response = request.getResponse();

		// The boolean is ignored later; only the response decides the outcome.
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
