/*
 * Re-issues an invoice for an order. Six setters fill the order id, phone, title type, title text,
 * email and taxpayer number. sendRequest copies all of them into one request and returns the
 * server's success flag. onResult forwards the response to onSucc or onFail based on that flag.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.communication.request.XiHaoRepairInvoiceRequset;
import com.evlevio.mihao.communication.request.XiHaoRepairInvoiceResponse;

/**
 * 重开发票
 * 
 */
public class RepairInvoiceTask extends BaseTask {

	private XiHaoRepairInvoiceResponse response;

	@Override
	protected Object doInBackground(Object[] params) {
		return sendRequest((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onResult((Boolean) result);
	}

	public RepairInvoiceTask(Context context) {
		super(context);
	}

	private String orderId = "";
	private String phoneNum = "";
	private String topType = "";
	private String topText = "";
	private String email = "";
	/**
	 * Every field defaults to an empty string, so any field left unset is sent as "" and not as
	 * null.
	 */
	private String taxPayerNo = "";

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setTopType(String topType) {
		this.topType = topType;
	}

	public void setTopText(String topText) {
		this.topText = topText;
	}

	public void setTaxPayerNo(String taxPayerNo) {
		this.taxPayerNo = taxPayerNo;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	@Override
	protected Boolean sendRequest(String... params) {
		final XiHaoRepairInvoiceRequset request = new XiHaoRepairInvoiceRequset();

		request.setOrderId(orderId);
		request.setPhoneNum(phoneNum);
		request.setTopType(topType);
		request.setTopText(topText);
		request.setEmail(email);
		request.settaxPayerNo(taxPayerNo);
		response = request.getResponse();

		// The outcome depends only on the server flag, and the callback gets the response object
		// either way.
		return response.isSuccess();
	}

	@Override
	protected void onResult(Boolean result) {
		super.onResult(result);

		if (callback != null) {
			if (result) {
				callback.onSucc(response);
			} else {
				callback.onFail(response);
			}
		}
	}

}
