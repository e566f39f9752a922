/*
 * Requests verification information for a phone number and an account type, both set before the
 * task runs. requestData returns true after the call. onRequestFinished sends a successful
 * response to onSucc, and anything else, including null, to onFail.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.communication.request.GetRandomInfoRequest;
import com.evlevio.mihao.communication.response.GetRandomInfoResponse;

/**
 * 获取验证信息接口
 */
public class GetRandomInfoTask extends BaseTask {
	private GetRandomInfoResponse response;
	/**
	 * accountType has no default, so it stays null and is sent as null unless setAccountType is
	 * called.
	 */
	private ApiConfig.AccountType accountType;
	private String phoneNbr;

	public GetRandomInfoTask(Context context) {
		super(context);
	}

	@Override
	protected Boolean requestData(String... str) {
		GetRandomInfoRequest request = new GetRandomInfoRequest();
		request.setPhoneNbr(phoneNbr);
		request.setAccountType(accountType);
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
	
	public void setPhoneNbr(String phoneNum) {
		phoneNbr = phoneNum;
	}
	
	public void setAccountType(ApiConfig.AccountType type){
		accountType = type;
	}
}
