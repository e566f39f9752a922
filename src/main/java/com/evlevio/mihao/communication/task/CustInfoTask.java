/*
 * Queries customer info for the shared phone number, using the account type set on the public
 * field, and reports the response to the callback. A null accountType is sent as a null code. On
 * failure an error is logged even when no callback is set.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.ApiConfig.AccountType;
import com.evlevio.mihao.communication.request.CustInfoRequest;
import com.evlevio.mihao.communication.response.CustInfoResponse;

public class CustInfoTask extends BaseTask {

	public AccountType accountType;
	
	private CustInfoResponse response;
	
	public CustInfoTask(Context context) {
		super(context);
	}

	@Override
	protected Boolean executeRequest(String... params) {
		CustInfoRequest request = new CustInfoRequest();
		request.setPhoneNbr(MyApplication.communicationManager.phoneNumber);
		request.setAccountType(accountType==null?null:accountType.getCode());
		response = request.getResponse();
		return response.isSuccess();
	}

	@Override
	protected void notifyResult(Boolean result) {
		super.notifyResult(result);
		if(!result)
			Logger.e( "数据查询异常~");
		if (callback != null) {
			// When no response is stored, neither onSucc nor onFail is called, so a listener gets
			// no signal in that case.
			if(response!=null){
				if(result){
					callback.onSucc(response);
				}else{
					callback.onFail(response);
				}
			}
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return executeRequest((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		notifyResult((Boolean)result);
	}
}
