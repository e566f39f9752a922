/*
 * Uploads an ID card number, a user name, picture data, a user id and an order id, together with
 * the logged-in phone number from the shared user info. The result is the server's success flag.
 * onResult calls the callback only when a response object exists, so with a null response neither
 * onSucc nor onFail is called.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.request.XhUpLoadIdLivingRequest;
import com.evlevio.mihao.communication.response.XhUpLoadIdLivingResponse;

/**
 * 上传身份证活体照片
 * 
 */
public class UploadIdLivingTask extends BaseTask {

	private XhUpLoadIdLivingResponse response;

	@Override
	protected Object doInBackground(Object[] params) {
		return sendRequest((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onResult((Boolean) result);
	}

	public UploadIdLivingTask(Context context) {
		super(context);
	}

	private String userName = "";
	private String idCard = "";
	private String userId = "";
	/**
	 * The picture data is a plain string and is passed to the request exactly as the caller
	 * supplies it.
	 */
	private String picData = "";
	private String orderId = "";

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setPicData(String picData) {
		this.picData = picData;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	@Override
	protected Boolean sendRequest(String... params) {
		final XhUpLoadIdLivingRequest request = new XhUpLoadIdLivingRequest();

		// The phone number has no setter here; it is read from the shared user info when the task
		// runs.
		request.setPhoneNum(MyApplication.userInfo.phoneNumber);
		request.setIdCard(idCard);
		request.setUserName(userName);
		request.setPicData(picData);
		request.setUserId(userId);
		request.setOrderId(orderId);
		response = request.getResponse();

		return response.isSuccess();
	}

	@Override
	protected void onResult(Boolean result) {
		super.onResult(result);

		// Requiring a non-null response means a callback can never receive null from this task.
		if (callback != null && response != null) {
			if (result) {
				callback.onSucc(response);
			} else {
				callback.onFail(response);
			}
		}
	}

}
