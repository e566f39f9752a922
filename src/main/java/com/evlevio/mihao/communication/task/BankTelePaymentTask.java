/*
 * Sends one bank telephone-payment request and reports the stored response to the callback. The
 * request is built from the four values set through the setters, plus the shared user id and a
 * fixed shop id. Setters must be called before the task runs, because executeRequest reads the
 * fields only then; any left unset go out as empty strings. notifyResult picks onSucc or onFail
 * from the Boolean that executeRequest returned and passes the same response object either way.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.request.BankTelePaymentRequest;
import com.evlevio.mihao.communication.response.BankTelePaymentResponse;

public class BankTelePaymentTask extends BaseTask {

	private String payAmount = "";
	private String account = "";
	private String type = "";
	private String cityCode = "";
	private BankTelePaymentResponse response;
	public BankTelePaymentTask(Context context) {
		super(context);
	}
	public void setPayAmount(String payAmount) {
		this.payAmount = payAmount;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
	@Override
	protected Boolean executeRequest(String... params) {
		BankTelePaymentRequest request = new BankTelePaymentRequest();
		request.setPayAmount(payAmount);
		request.setShopId("20070");
		request.setUserId(MyApplication.communicationManager.userId);
		request.setAccount(account);
		request.setType(type);
		request.setCityCode(cityCode);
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
				callback.onFail(response);
			}
		}
	}
	@Override
	protected Object doInBackground(Object[] params) {
		// The params array is handed on, but executeRequest never reads it; all input comes from
		// the fields.
		return executeRequest((String[])params);
	}
	@Override
	protected void onPostExecute(Object result) {
		notifyResult((Boolean)result);
	}
}
