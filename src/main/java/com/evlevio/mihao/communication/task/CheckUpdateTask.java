/*
 * Asks the server for update information with a request that needs no input fields. It passes the
 * response to onSucc or onFail, chosen by response.isSuccess(), and the params given to the task
 * are not read.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.communication.request.CheckUpdateRequest;
import com.evlevio.mihao.communication.response.CheckUpdateResponse;

public class CheckUpdateTask extends BaseTask{
	/**
	 * Filled by executeRequest and read by notifyResult, so it carries the latest result to the
	 * callback.
	 */
	private CheckUpdateResponse response;
	public CheckUpdateTask(Context context) {
		super(context);
	}
	@Override
	protected Boolean executeRequest(String... params) {
		CheckUpdateRequest request = new CheckUpdateRequest();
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
