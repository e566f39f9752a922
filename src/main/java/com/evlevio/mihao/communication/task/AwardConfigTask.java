/*
 * Fetches award configuration for a phone number and a shop id, which callers set through the
 * setters before the task runs. doInBackground forwards to fetchData, which builds the request,
 * keeps the response in a field and returns its success flag. onPostExecute passes that flag to
 * deliverResult, which then calls the callback with the stored response.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.communication.request.GetAwardConfigRequest;
import com.evlevio.mihao.communication.response.GetAwardConfigResponse;

public class AwardConfigTask extends BaseTask{
	private GetAwardConfigResponse awardConfigResponse;
	private String phoneNbr;
	private String shopId;
	public AwardConfigTask(Context context) {
		super(context);
	}
	public void setPhoneNbr(String phoneNbr) {
		this.phoneNbr = phoneNbr;
	}
	public void setShopId(String shopId) {
		this.shopId = shopId;
	}
	
	@Override
	protected Boolean fetchData(String... params) {
		GetAwardConfigRequest request = new GetAwardConfigRequest();
		request.setPhoneNbr(phoneNbr);
		request.setShopId(shopId);
		awardConfigResponse = request.getResponse();
		return awardConfigResponse.isSuccess();
	}	
	
	@Override
	protected void deliverResult(Boolean result) {	// 调用onSucc,onFail
		super.deliverResult(result);
		// The stored response is checked again rather than trusting result, so onFail may receive
		// a null response.
		if(callback != null){
			if(awardConfigResponse != null && awardConfigResponse.isSuccess()){
				callback.onSucc(awardConfigResponse);
			}else{
				callback.onFail(awardConfigResponse);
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
