/*
 * Looks up the area code for the phone number given through setPhoneNbr and passes the response to
 * onSucc or onFail. Unlike most tasks here, the number comes from the setter and not from the
 * shared manager, so it must be set before the task runs.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.communication.request.CustServiceAreaCodeRequest;
import com.evlevio.mihao.communication.response.CustServiceAreaCodeResponse;

public class CustServiceAreaCodeTask extends BaseTask{

	private String phoneNbr;
	private CustServiceAreaCodeResponse response;
	public CustServiceAreaCodeTask(Context context) {
		super(context);
	}

	public void setPhoneNbr(String phoneNbr) {
		this.phoneNbr = phoneNbr;
	}

	@Override
	protected Boolean executeRequest(String... params) {
		CustServiceAreaCodeRequest request = new CustServiceAreaCodeRequest();
		request.setPhoneNbr(phoneNbr);
		response = request.getResponse();
		return response.isSuccess();
	}
	@Override
	protected void notifyResult(Boolean result) {
		super.notifyResult(result);
		if(callback!=null){
			if(result){
				callback.onSucc(response);
			}else{
				// The error is logged only inside the callback check, so a failure with no
				// callback leaves no log entry.
				Logger.e( "数据查询异常~");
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
