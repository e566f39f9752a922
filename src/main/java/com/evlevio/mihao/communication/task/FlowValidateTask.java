/*
 * Validates the phone number set through setPhoneNumber, together with a fixed shop id, and passes
 * the response to onSucc on success.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.communication.request.FlowValidateRequest;
import com.evlevio.mihao.communication.response.FlowValidateResponse;

public class FlowValidateTask extends BaseTask{

	private String phoneNumber;
	private FlowValidateResponse response;
	private String errorMessage;
	public FlowValidateTask(Context context) {
		super(context);
	}
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	@Override
	protected Boolean executeRequest(String... params) {
		FlowValidateRequest request = new FlowValidateRequest();
		request.setShopId("20070");
		request.setPhoneNumber(phoneNumber);
		response = request.getResponse();
		return response.isSuccess();
	}

	@Override
	protected void notifyResult(Boolean result) {
		super.notifyResult(result);
		if (callback != null) {
			if(result){
				callback.onSucc(response);
			}else{
				// On failure the callback gets the errorMessage field instead of the response, so
				// details carried in the response do not reach the listener.
				callback.onFail(errorMessage);
			}
		}
	}


	@Override
	protected Object doInBackground(Object[] params) {
		return executeRequest((String[])params);
	}

	@Override
	protected void onPostExecute(Object result) {
		notifyResult((Boolean)result);
	}
}
