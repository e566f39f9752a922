/*
 * Queries an event list of a given type for the logged-in user. It sends the phone number and user
 * id from the shared communication manager, plus the fixed shop id "20070". requestData returns
 * the success flag, and onRequestFinished uses it to call onSucc or onFail with the response.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.request.HdEventListRequest;
import com.evlevio.mihao.communication.response.HdEventListResponse;

/**
 * 活动列表查询接口
 * 
 * @Package com.evlevio.mihao.communication.task HdEventListTask.java
 */
public class HdEventListTask extends BaseTask {
	private String type = "";
	private HdEventListResponse response;

	public HdEventListTask(Context context) {
		super(context);
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	protected Boolean requestData(String... params) {
		HdEventListRequest request = new HdEventListRequest();
		request.setPhoneNum(MyApplication.communicationManager.phoneNumber);
		// This is the same fixed shop id that GetRcdNumberTask sends.
		request.setShopId("20070");
		request.setUserId(MyApplication.communicationManager.userId);
		request.setType(type);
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
