/*
 * Asks the server for bank card information for a payment. configure stores the phone number,
 * amount, card type and a fixed shop id, and must run before the task starts. sendRequest then
 * builds the request, takes the user id from the shared login state and keeps the response.
 * onPostExecute passes the boolean to onResult, which gives onSucc the whole response but gives
 * onFail only the server's description text.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.ApiConfig.BankCardType;
import com.evlevio.mihao.communication.request.BanKcardInfoRequest;
import com.evlevio.mihao.communication.response.BanKcardInfoResponse;

/**
 * 获取银行卡信息
 * 
 */
public class BankCardInfoTask extends BaseTask {

	private BanKcardInfoResponse response;

	@Override
	protected Object doInBackground(Object[] params) {
		return sendRequest((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onResult((Boolean) result);
	}

	public BankCardInfoTask(Context context) {
		super(context);
	}

	private String phoneNumber;
	private String payAmount;
	private String shopId;
	private String userId;
	private BankCardType type;

	public void configure(String phoneNumber, String payMoney,
			BankCardType bankCardType) {
		this.phoneNumber = phoneNumber;
		this.payAmount = payMoney;
		// The shop id is overwritten with the same fixed value on every configure call, whatever
		// was set before.
		this.shopId = "20070";
		this.type = bankCardType;
	}

	private String resultDesc;

	private String resultCode;

	@Override
	protected Boolean sendRequest(String... params) {

		// With no logged-in user, a fixed placeholder id is used and is also written into the
		// shared user info, so later readers of MyApplication.userInfo.userId see it too.
		if (MyApplication.userInfo.isLogin()) {
			userId = MyApplication.userInfo.userId;
		} else {
			MyApplication.userInfo.userId = "bank888";
			userId = "bank888";
		}

		final BanKcardInfoRequest request = new BanKcardInfoRequest();
		request.setPhoneNumber(phoneNumber);
		request.setPayAmount(payAmount);
		request.setShopId(shopId);
		request.setUserId(userId);
		request.setType(type);
		response = request.getResponse();
		// The description is kept so that onResult can hand the server's message to onFail.
		resultDesc = response.getResultDesc();
		resultCode = response.getResultCode();

		return response.isSuccess();
	}

	@Override
	protected void onResult(Boolean result) {
		super.onResult(result);

		if (callback != null) {
			if (result) {
				callback.onSucc(response);
			} else {
				callback.onFail(resultDesc);
			}
		}
	}

}
