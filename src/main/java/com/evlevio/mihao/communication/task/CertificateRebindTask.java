/*
 * Sends the three picture ids and the order id as one certificate rebind request and passes the
 * response to onSucc or onFail. These values are assigned directly on the public fields, and they
 * must be assigned before the task runs; any left unassigned are sent as null. No user id or shop
 * id from the shared manager is included.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.communication.request.CertificateRebindRequest;
import com.evlevio.mihao.communication.response.CertificateRebindResponse;

public class CertificateRebindTask extends BaseTask {

	public String backPicId;
	public String handPicId;
	public String frontPicId;
	public String orderId;
	private CertificateRebindResponse response;

	public CertificateRebindTask(Context context) {
		super(context);
	}

	@Override
	protected Boolean executeRequest(String... params) {
		CertificateRebindRequest request = new CertificateRebindRequest();
		request.setFrontPicId(frontPicId);
		request.setBackPicId(backPicId);
		request.setHandPicId(handPicId);
		request.setOrderId(orderId);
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
		return executeRequest((String[])params);
	}

	@Override
	protected void onPostExecute(Object result) {
		notifyResult((Boolean)result);
	}
}
