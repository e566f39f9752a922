/*
 * Places a card purchase for the sales product chosen through setSalesProId, using a fixed channel
 * id and a fixed shop id. executeRequest takes the user id from the shared manager when
 * getSelectedValue() is true. Otherwise it writes a fixed fallback id into the shared manager as
 * well, so later tasks read that id too. On failure the callback receives the result description
 * string rather than the response object.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.request.BuyCardRequest;
import com.evlevio.mihao.communication.response.BuyCardResponse;

public class BuyCardTask extends BaseTask {

	private BuyCardResponse response;
	private String salesProId;
	private String shopId;
	private String userId;
	private String resultCode;
	private String resultDesc;

	public BuyCardTask(Context context) {
		super(context);
	}

	/**
	 * Also fills shopId, so this must be called before the task runs; otherwise both shopId and
	 * salesProId go out null.
	 */
	public void setSalesProId(String salesProId) {
		shopId = "20070";
		this.salesProId = salesProId;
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
		BuyCardRequest request = new BuyCardRequest();
		request.setChannelId("3001");
		request.setSalesProId(salesProId);
		request.setShopId(shopId);
		request.setUserId(userId);
		response = request.getResponse();
		resultDesc = response.getResultDesc();
		resultCode = response.getResultCode();
		return response.isSuccess();
	}

	@Override
	protected void notifyResult(Boolean result) {
		super.notifyResult(result);
		if(callback!=null){
			if (result) {
				callback.onSucc(response);
			} else {
				callback.onFail(resultDesc);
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
