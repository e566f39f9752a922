/*
 * Asks the server to send an SMS verification code to the phone number that was set, along with a
 * type string chosen by the caller. sendRequest always returns true. onResult decides success from
 * the stored response, so a null response or a failure flag both reach onFail.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.communication.request.YwSmsSendRequest;
import com.evlevio.mihao.communication.response.YwSmsSendResponse;

/**
 * 获取短信验证码
 * 
 * 
 * 
 */
public class SmsSendTask extends BaseTask {

	private YwSmsSendResponse response;

	@Override
	protected Object doInBackground(Object[] params) {
		return sendRequest((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onResult((Boolean) result);
	}

	public SmsSendTask(Context context) {
		super(context);
	}

	private String phoneNum = "";
	/**
	 * The type is passed through unchanged and stays empty unless setType is called.
	 */
	private String type = "";

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	protected Boolean sendRequest(String... params) {
		final YwSmsSendRequest request = new YwSmsSendRequest();
		request.setPhoneNum(phoneNum);
		request.setType(type);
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
