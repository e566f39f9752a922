/*
 * Checks an SMS verification code with the server for a given phone number and type. sendRequest
 * returns the server's success flag. onResult passes the response to onSucc or onFail accordingly.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.communication.request.YwValidateSmsCodeRequest;
import com.evlevio.mihao.communication.response.YwValidateSmsCodeResponse;

/**
 * 校验短信验证码
 * 
 * 
 * 
 */
public class ValidateSmsCodeTask extends BaseTask {

	private YwValidateSmsCodeResponse response;

	@Override
	protected Object doInBackground(Object[] params) {
		return sendRequest((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onResult((Boolean) result);
	}

	public ValidateSmsCodeTask(Context context) {
		super(context);
	}

	private String phoneNum = "";
	private String type = "";
	/**
	 * All three values default to empty strings, so any left unset are sent as "".
	 */
	private String smsCode = "";

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setSmsCode(String smsCode) {
		this.smsCode = smsCode;
	}

	/**
	 * setCode is only an alias for setSmsCode; both write the same field, so the value from the
	 * last call is the one sent.
	 */
	public void setCode(String code) {
		setSmsCode(code);
	}

	@Override
	protected Boolean sendRequest(String... params) {
		final YwValidateSmsCodeRequest request = new YwValidateSmsCodeRequest();
		request.setPhoneNum(phoneNum);
		request.setType(type);
		request.setSmsCode(smsCode);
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
