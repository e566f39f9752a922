/*
 * Cancels the order whose id was set through setOrderId, on behalf of the shared user id, and
 * reports the outcome to the callback.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.request.CancelOrderRequest;
import com.evlevio.mihao.communication.response.CancelOrderResponse;

public class CancelOrderTask extends BaseTask{

	private String orderId;
	private CancelOrderResponse response;
	public CancelOrderTask(Context context) {
		super(context);
	}
	/**
	 * Must be called before the task runs; an unset id is sent as null.
	 */
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	@Override
	protected Boolean executeRequest(String... params) {
		CancelOrderRequest request = new CancelOrderRequest();
		request.setOrderId(orderId);
		request.setUserId(MyApplication.communicationManager.userId);
		response = request.getResponse();
		return response.isSuccess();
	}
	@Override
	protected void notifyResult(Boolean result) {
		super.notifyResult(result);
		if(callback!=null){
			if (result) {
				callback.onSucc(response);
			} else {
				// On failure the callback gets null instead of the response, so a listener cannot
				// read failure details from this task.
				callback.onFail(null);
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
