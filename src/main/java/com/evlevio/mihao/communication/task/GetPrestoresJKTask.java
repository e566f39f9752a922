/*
 * Sends a GetPrestoresJK request for a sales product, using the product id, sales type, combo type
 * and phone number set before the task runs. Here the phone number comes from a setter, not from
 * the shared manager. requestData returns the response's success flag. onRequestFinished uses that
 * flag to call onSucc or onFail with the same response.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.communication.request.GetPrestoresJKRequest;
import com.evlevio.mihao.communication.response.GetPrestoresJKResponse;

/**
 * 预配以及是否可订购接口
 * 
 * @Package com.evlevio.mihao.communication.task
 *          GetPrestoresJKTask.java
 */
public class GetPrestoresJKTask extends BaseTask {
	/**
	 * All four parameters default to empty strings, so any one that is never set is sent as empty.
	 */
	private String salesProdId = "";
	private String salesType = "";
	private String comboType = "";
	private String phoneNumber = "";

	public GetPrestoresJKTask(Context context) {
		super(context);
	}

	public void setSalesProdId(String salesProdId) {
		this.salesProdId = salesProdId;
	}

	public void setSalesType(String salesType) {
		this.salesType = salesType;
	}

	public void setComboType(String comboType) {
		this.comboType = comboType;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	private GetPrestoresJKResponse response;

	@Override
	protected Boolean requestData(String... params) {
		GetPrestoresJKRequest request = new GetPrestoresJKRequest();
		request.setSalesProdId(salesProdId);
		request.setSalesType(salesType);
		request.setComboType(comboType);
		request.setPhoneNumber(phoneNumber);
		response = request.getResponse();
		return response.isSuccess();
	}

	@Override
	protected void onRequestFinished(Boolean result) {
		super.onRequestFinished(result);
		if (listener != null) {
			if (result) {
				listener.onSucc(response);
			} else {
				listener.onFail(response);
			}
		}
	}

}
