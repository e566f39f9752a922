/*
 * Requests a token for the number set through setPhoneNbr; the number defaults to an empty string.
 * requestData only performs the call and returns true. onRequestFinished chooses onSucc or onFail
 * from the response's success flag, and a null response goes to onFail.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.communication.request.GetRandomV2Request;
import com.evlevio.mihao.communication.response.GetRandomV2Response;

/**
 * 令牌接口
 * 
 * @Package com.evlevio.mihao.communication.task GetRandomV2Task.java
 */
public class GetRandomV2Task extends BaseTask {
	private GetRandomV2Response response;
	private String phoneNbr = "";

	public GetRandomV2Task(Context context) {
		super(context);
	}

	@Override
	protected Boolean requestData(String... params) {
		GetRandomV2Request request = new GetRandomV2Request();
		request.setPhoneNbr(phoneNbr);
		response = request.getResponse();
		return true;
	}

	@Override
	protected void onRequestFinished(Boolean result) {
		super.onRequestFinished(result);
		if (listener != null) {
			if (response != null && response.isSuccess()) {
				listener.onSucc(response);
			} else {
				listener.onFail(response);
			}
		}
	}

	public void setPhoneNbr(String phoneNbr) {
		this.phoneNbr = phoneNbr;
	}

}
