/*
 * Requests a URL for a user id and an is-other flag and reports the response through the callback.
 * Both public fields are set before the task runs and copied into an MHWeixinUrlRequest. The
 * background step keeps the response and returns its success flag, and onResult passes that
 * response to onSucc or onFail.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.communication.request.MHWeixinUrlRequest;
import com.evlevio.mihao.communication.response.MHWeixinUrlResponse;

public class WeixinUrlTask
	extends BaseTask {

	public String userId;
	public String isOther;
	public MHWeixinUrlResponse response;

	@Override
	protected Object doInBackground(Object[] params) {
		return requestInBackground((String[]) params);
	}
	@Override
	protected void onPostExecute(Object result) {
		onResult((Boolean) result);
	}

	public WeixinUrlTask(Context context) {
		super(context);
	}
	@Override
	protected Boolean requestInBackground(String... params) {
		MHWeixinUrlRequest request = new MHWeixinUrlRequest();
		request.setUserid(userId);
		request.setIsOther(isOther);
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
