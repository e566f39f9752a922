/*
 * Resets an account password using a phone number, a new password and an SMS verification code,
 * all set before start. sendRequest always returns true, so the outcome is decided only in
 * onResult from the stored response. Either a null response or a failed one goes to onFail, which
 * may then receive null.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.communication.request.YwPasswordResetRequest;
import com.evlevio.mihao.communication.response.YwPasswordResetResponse;

/**
 * 小号通密码重置
 * 
 * 
 * 
 */
public class PasswordResetTask extends BaseTask {

	private YwPasswordResetResponse response;

	@Override
	protected Object doInBackground(Object[] params) {
		return sendRequest((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onResult((Boolean) result);
	}

	public PasswordResetTask(Context context) {
		super(context);
	}

	private String phoneNum = "";
	private String password = "";
	/**
	 * All three inputs default to empty strings, so any setter left uncalled sends "".
	 */
	private String randomCode = "";

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setRandomCode(String randomCode) {
		this.randomCode = randomCode;
	}

	@Override
	protected Boolean sendRequest(String... params) {
		final YwPasswordResetRequest request = new YwPasswordResetRequest();
		request.setPhoneNum(phoneNum);
		request.setPassword(password);
		request.setRandomCode(randomCode);
		response = request.getResponse();

		// onResult ignores this value and reads the response instead.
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
