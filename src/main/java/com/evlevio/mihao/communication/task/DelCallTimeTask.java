/*
 * Deletes one call time entry, identified by the id set through setTimeId, for the phone number
 * held in the shared manager. It passes the response to onSucc or onFail.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.request.DelCallTimeRequest;
import com.evlevio.mihao.communication.response.DelCallTimeResponse;

public class DelCallTimeTask extends BaseTask {

	/**
	 * Defaults to an empty string, so a task run without setTimeId sends "" rather than null.
	 */
	private String timeId = "";
	private DelCallTimeResponse response;
	public DelCallTimeTask(Context context) {
		super(context);
	}

	public void setTimeId(String timeId) {
		this.timeId = timeId;
	}

	@Override
	protected Boolean executeRequest(String... params) {
		DelCallTimeRequest request = new DelCallTimeRequest();
		request.setUserNo(MyApplication.communicationManager.phoneNumber);
		request.setTimeId(timeId);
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
