/*
 * Fetches call-log entries using virtualNo, phoneNo and lastTime, which are public fields set
 * before the task runs. fetchData builds the request, stores the response and always returns true.
 * deliverResult judges success from the stored response instead: it calls onSucc when that
 * response is non-null and successful, and otherwise calls onFail with it, which may be null.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.communication.request.GetCalllogRequest;
import com.evlevio.mihao.communication.response.GetCalllogResponse;

public class CalllogTask extends BaseTask{
	public String virtualNo;
	public String phoneNo;
	public String lastTime;
	private GetCalllogResponse calllogResponse;
	public CalllogTask(Context context) {
		super(context);
	}

	@Override
	protected Boolean fetchData(String... params) {
		GetCalllogRequest request = new GetCalllogRequest();
		request.setLastTime(lastTime);
		request.setPhoneNo(phoneNo);
		request.setVirtualNo(virtualNo);
		calllogResponse = request.getResponse();
		return true;
	}	
	
	@Override
	protected void deliverResult(Boolean result) {	// 调用onSucc,onFail
		super.deliverResult(result);
		if(callback != null){
			if(calllogResponse != null && calllogResponse.isSuccess()){
				callback.onSucc(calllogResponse);
			}else{
				callback.onFail(calllogResponse);
			}
		}
	}
	@Override
	protected void onPostExecute(Object result) {
		deliverResult((Boolean) result);
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		return fetchData((String[]) params);
	}
}
