/*
 * Sends a single keyed request and reports its response through the callback. The public key, set
 * directly or through setKey before the task runs, is copied into an MHGooutRequest. The
 * background step keeps the response and returns its success flag, and onResult passes that same
 * response to onSucc or onFail.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.communication.request.MHGooutRequest;
import com.evlevio.mihao.communication.response.MHGooutResponse;

public class GoOutTask
extends BaseTask {

	public String key;
	public MHGooutResponse response;

	@Override
	protected Object doInBackground(Object[] params) {
		return requestInBackground((String[]) params);
	}
	@Override
	protected void onPostExecute(Object result) {
		onResult((Boolean) result);
	}
	public GoOutTask(Context context) {
		super(context);
	}

	public void setKey(String key) {
		this.key = key;
	}
	@Override
	protected Boolean requestInBackground(String... params) {
		MHGooutRequest request = new MHGooutRequest();
		request.setKey(key);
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
