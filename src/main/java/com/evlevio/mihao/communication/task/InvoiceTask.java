/*
 * Requests an invoice for an order. The caller sets the order and user ids, sendRequest sends them
 * and keeps the response, and onResult passes that same response object to the callback on both
 * success and failure.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.communication.request.XihaoInvoiceRequset;
import com.evlevio.mihao.communication.response.XihaoInvoiceResponse;

/**
 * 开发票
 * 
 */
public class InvoiceTask extends BaseTask {

	private XihaoInvoiceResponse response;

	@Override
	protected Object doInBackground(Object[] params) {
		return sendRequest((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onResult((Boolean) result);
	}

	public InvoiceTask(Context context) {
		super(context);
	}

	/**
	 * Both ids start as empty strings, so a value that was never set is sent as "" and not as
	 * null.
	 */
	private String orderId = "";
	private String userId = "";

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	@Override
	protected Boolean sendRequest(String... params) {
		final XihaoInvoiceRequset request = new XihaoInvoiceRequset();

		request.setOrderId(orderId);
		request.setUserId(userId);
		response = request.getResponse();

		// The result is the server's own success flag, which onResult uses to pick onSucc or
		// onFail.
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
