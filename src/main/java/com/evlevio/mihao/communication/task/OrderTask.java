/*
 * Places an order for a sales product on behalf of the logged-in user and reports the response
 * through the callback. The product id and random value are set before the task runs, while the
 * user id is read from the shared communication manager at run time. The response goes to onSucc
 * or onFail according to its success flag.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.request.Ll4gllbOrderRequest;
import com.evlevio.mihao.communication.response.Ll4gllbOrderResponse;

public class OrderTask extends BaseTask {
	private Ll4gllbOrderResponse orderResponse;
	/**
	 * Both default to an empty string, so an unset value is sent as "" rather than null.
	 */
	private String salesProdId = "";
	private String random = "";

	public OrderTask(Context context) {
		super(context);
	}

	public void setSalesProdId(String salesProdId) {
		this.salesProdId = salesProdId;
	}

	public void setRandom(String random) {
		this.random = random;
	}

	protected Object doInBackground(Object[] params) {
		return requestInBackground((String[]) params);
	}

	protected void onPostExecute(Object result) {
		onResult((Boolean) result);
	}

	protected Boolean requestInBackground(String... params) {
		Ll4gllbOrderRequest request = new Ll4gllbOrderRequest();
		request.setUserId(MyApplication.communicationManager.userId);
		request.setShopId("20070");
		request.setSalesProdId(this.salesProdId);
		request.setRandom(this.random);
		this.orderResponse = request.getResponse();
		return this.orderResponse.isSuccess();
	}

	protected void onResult(Boolean result) {
		super.onResult(result);
		if (null != this.callback) {
			if (result.booleanValue()) {
				this.callback.onSucc(this.orderResponse);
			} else {
				this.callback.onFail(this.orderResponse);
			}
		}
	}
}
