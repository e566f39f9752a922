/*
 * Registers a new account by sending a phone number, a password and an email field in one request.
 * The result is the server's success flag. onResult passes the response to onSucc or onFail
 * according to that flag.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.communication.request.YwUserRegisterRequest;
import com.evlevio.mihao.communication.response.YwUserRegisterResponse;

/**
 * 新用户注册
 * 
 * 
 * 
 */
public class UserRegisterTask extends BaseTask {

	private YwUserRegisterResponse response;

	@Override
	protected Object doInBackground(Object[] params) {
		return sendRequest((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onResult((Boolean) result);
	}

	public UserRegisterTask(Context context) {
		super(context);
	}

	/**
	 * Unset fields default to empty strings and are sent that way.
	 */
	private String phoneNum = "";
	private String password = "";
	private String userEmail = "";

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	@Override
	protected Boolean sendRequest(String... params) {
		final YwUserRegisterRequest request = new YwUserRegisterRequest();
		request.setPhoneNum(phoneNum);
		request.setPassword(password);
		request.setUserEmail(userEmail);
		response = request.getResponse();

		return response.isSuccess();
	}

	@Override
	protected void onResult(Boolean result) {
		super.onResult(result);

		if (callback != null) {
			if (result) {
				callback.onSucc(response);
			} else {
				callback.onFail(response);
			}
		}
	}
}
