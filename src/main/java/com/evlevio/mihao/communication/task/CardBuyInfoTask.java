/*
 * Queries purchase details for one card order, identified through setOrderId, and passes the
 * response to onSucc or onFail. The user id comes from the shared manager when getSelectedValue()
 * is true. Otherwise a fixed fallback id is stored into the shared manager and used, which changes
 * the id seen by later tasks.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.request.CardBuyInfoRequest;
import com.evlevio.mihao.communication.response.CardBuyInfoResponse;

public class CardBuyInfoTask extends BaseTask {

	private CardBuyInfoResponse response;
	private String orderId;
	private String resultDesc;
	private String resultCode;
	private String userId;

	public CardBuyInfoTask(Context context) {
		super(context);
	}

	/**
	 * Must be set before the task runs, because executeRequest reads orderId only then; an unset
	 * id goes out as null.
	 */
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	@Override
	protected Boolean executeRequest(String... params) {
		boolean isLogin = MyApplication.communicationManager.getSelectedValue();
		if(isLogin){
			userId = MyApplication.communicationManager.userId;
		}else{
			MyApplication.communicationManager.userId = "bank888";
			userId = "bank888";
		}
		CardBuyInfoRequest request = new CardBuyInfoRequest();
		request.setOrderId(orderId);
		request.setUserId(userId);
		response = request.getResponse();
		resultDesc = response.getResultDesc();
		resultCode = response.getResultCode();
		return response.isSuccess();
	}

	@Override
	protected void notifyResult(Boolean result) {
		super.notifyResult(result);
		if (callback != null) {
			if (result) {
				callback.onSucc(response);
			} else {
				callback.onFail(response);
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
