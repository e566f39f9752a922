/*
 * Sends an order-creation request built from values given through setters or public fields: order
 * id, remark, user id, dq id, buy type and customer info. Unlike tasks that read the user id from
 * the shared manager, this one sends only the user id the caller supplies, so an unset id goes out
 * as null. executeRequest turns response.isSuccess() into the Boolean, and notifyResult sends the
 * response to onSucc or onFail.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.communication.request.CreatOrderRequest;
import com.evlevio.mihao.communication.request.model.CustomerInfo;
import com.evlevio.mihao.communication.response.CreatOrderResonse;

public class CreateOrderTask2 extends BaseTask {
	public String orderId;
	public String remark;
	public String userId;
	public String dqId;
	public CreatOrderResonse response;
	
	public String byType;
	public CustomerInfo customerInfo;
	
	public CreateOrderTask2(Context context) {
		super(context);
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/** The remark sent with the order; MihaoPurchaseFragment sets it before execute. */
	public void createOrder(String remark) {
		// Only stores the remark and sends nothing by itself; the request goes out only when the
		// task runs.
		setRemark(remark);
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setDqId(String dqId) {
		this.dqId = dqId;
	}

	public void setByType(String byType) {
		this.byType = byType;
	}

	public void setCustomerInfo(CustomerInfo customerInfo) {
		this.customerInfo = customerInfo;
	}

	@Override
	protected Boolean executeRequest(String... params) {
		CreatOrderRequest request = new CreatOrderRequest();
		request.setByType(byType);
		request.setCustomerInfo(customerInfo);
		request.setOrderId(orderId);
		request.setuSerId(userId);
		request.setDqId(dqId);
		request.setRemark(remark);
		response = request.getResponse();
		// Both returns follow isSuccess() exactly, and notifyResult gets the same stored response
		// on either branch.
		if (!response.isSuccess()) {
			return false;
		}
		return true;
	}

	@Override
	protected void notifyResult(Boolean result) {
		super.notifyResult(result);
		if (result) {
			if(callback!=null)
				callback.onSucc(response);
		} else {
			if(callback!=null)
				callback.onFail(response);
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
