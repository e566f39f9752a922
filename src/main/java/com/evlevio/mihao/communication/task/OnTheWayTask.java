/*
 * Queries a status for one phone number and reports the response through the callback.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.communication.request.IsOnthewayRequest;
import com.evlevio.mihao.communication.response.IsOnthewayResponse;

public class OnTheWayTask
	extends BaseTask {

	public String phoneNbr;
	public IsOnthewayResponse response;

	public OnTheWayTask(Context context) {
		super(context);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return requestInBackground((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onResult((Boolean) result);
	}
	@Override
	protected Boolean requestInBackground(String... params) {

		IsOnthewayRequest request = new IsOnthewayRequest();
		request.setPhoneNbr(phoneNbr);
		response = request.getResponse();
		// Always returns true; success is judged in onResult from the response itself.
		return true;

	}

	@Override
	protected void onResult(Boolean result) {
		super.onResult(result);

 if (null != callback) {
			// The null check keeps a missing response on the failure path, where onFail then
			// receives null.
			if (response != null && response.isSuccess()){
				callback.onSucc(response);
			}else{
			callback.onFail(response);
		}
		}
	}
}
