/*
 * Fetches consignee addresses for the user id held in MyApplication.communicationManager, which
 * must be set before the task runs. fetchData stores the response and returns its success flag,
 * and onPostExecute passes that flag to deliverResult. On true the callback's onSucc gets the
 * stored response. On false onFail gets null, so callers never see a failed response's contents.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.request.GetConsigneeAddressRequest;
import com.evlevio.mihao.communication.response.GetConsigneeAddressResponse;

public class ConsigneeAddressTask extends BaseTask {
	private GetConsigneeAddressResponse consigneeAddressResponse;
	public ConsigneeAddressTask(Context context) {
		super(context);
	}
	@Override
	protected Boolean fetchData(String... params) {
		GetConsigneeAddressRequest request = new GetConsigneeAddressRequest();
		request.setUserId(MyApplication.communicationManager.userId);
		consigneeAddressResponse = request.getResponse();
		return consigneeAddressResponse.isSuccess();
	}
	
	@Override
	protected void deliverResult(Boolean result) {
		super.deliverResult(result);
		if(callback != null){
			if(result){
				callback.onSucc(consigneeAddressResponse);
			}else{
				callback.onFail(null);
			}
		}
	}
	@Override
	protected Object doInBackground(Object[] params) {
		return fetchData((String[]) params);
	}
	@Override
	protected void onPostExecute(Object result) {
		deliverResult((Boolean) result);
	}
	
}
