/*
 * Submits one business subscription request. It combines the customer identity fields, product ids
 * and type set by the caller with the shared user id, the shared phone number and a fixed shop id.
 * The response is kept in a field so that notifyResult can hand it to onSucc or onFail, chosen by
 * the Boolean that executeRequest took from response.isSuccess(). Setters must be called before
 * the task runs.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.request.BussSubRequest;
import com.evlevio.mihao.communication.request.model.Attributes;
import com.evlevio.mihao.communication.request.model.PiIds;
import com.evlevio.mihao.communication.response.BussSubResponse;

public class BussSubTask extends BaseTask {
	private String idCardNbr = "";
	private String custName = "";
	/**
	 * piIds and attributes start as fresh objects, so the request carries non-null values unless
	 * setPiIds is given null. attributes has no setter, so it is always this default instance.
	 */
	private PiIds piIds = new PiIds();
	private Attributes attributes = new Attributes();
	/**
	 * Defaults to "1" when setType is not called.
	 */
	private String type = "1";
	
	private BussSubResponse response;

	public BussSubTask(Context context) {
		super(context);
	}

	public void setIdCardNbr(String idCardNbr) {
		this.idCardNbr = idCardNbr;
	}

	public void setCustName(String custName) {
		this.custName = custName;
	}

	public void setPiIds(PiIds piIds) {
		this.piIds = piIds;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	protected Boolean executeRequest(String... params) {
		BussSubRequest request = new BussSubRequest();
		request.setUserId(MyApplication.communicationManager.userId);
		request.setShopId("20070");
		request.setNumber(MyApplication.communicationManager.phoneNumber);
		request.setIdCardNbr(idCardNbr);
		request.setCustName(custName);
		request.setPiIds(piIds);
		request.setAttributes(attributes);
		request.setType(type);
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
