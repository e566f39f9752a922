/*
 * Sends a phone number, customer name and certificate number in one request and reports the
 * response through the callback. The three public fields must be assigned before the task runs,
 * since requestInBackground copies them into an MHHuoTiAuthRequest. The stored response goes to
 * onSucc when its success flag is set and to onFail otherwise, so both paths receive it.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.communication.request.MHHuoTiAuthRequest;
import com.evlevio.mihao.communication.response.MHHuoTiAuthResponse;

public class HuoTiAuthTask
extends BaseTask {
	public String phoneNum;
	public String custName;
	public String certNumber;
	public MHHuoTiAuthResponse response;
	@Override
	protected Object doInBackground(Object[] params) {
		return requestInBackground((String[]) params);
	}
	@Override
	protected void onPostExecute(Object result) {
		onResult((Boolean) result);
	}

	public HuoTiAuthTask(Context context) {
		super(context);
	}

	@Override
	protected Boolean requestInBackground(String... params) {
		MHHuoTiAuthRequest request = new MHHuoTiAuthRequest();
		request.setPhonenum(phoneNum);
		request.setCertnumber(certNumber);
		request.setCustname(custName);
		response = request.getResponse();

		if (!response.isSuccess()) {
			return false;
		}
		return true;
	}

	@Override
	protected void onResult(Boolean result) {
		super.onResult(result);
		if (null != callback) {
			if (result) {
				callback.onSucc(response);
			} else {
				callback.onFail(response);
			}
		}
	}
}
