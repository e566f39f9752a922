/*
 * Sends a state change for the notice whose id was set through setId and reports the response to
 * the callback.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.communication.request.ChangeNoticeStateRequest;
import com.evlevio.mihao.communication.response.ChangeNoticeStateResponse;

public class ChangeNoticeStateTask extends BaseTask{

	private String id;
	private ChangeNoticeStateResponse response;
	public ChangeNoticeStateTask(Context context) {
		super(context);
	}

	@Override
	protected Boolean executeRequest(String... params) {
		ChangeNoticeStateRequest request = new ChangeNoticeStateRequest();
		request.setId(id);
		response = request.getResponse();
		// Returns true whatever the server said; the real outcome is decided in notifyResult from
		// the stored response.
		return true;
	}

	@Override
	protected void notifyResult(Boolean result) {
		super.notifyResult(result);
		if(callback!=null){
			// Success is judged from the response itself, and a null response counts as failure,
			// so onFail may receive null.
			if(response!=null&&response.isSuccess()){
				callback.onSucc(response);
			}else{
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

	public void setId(String id) {
		this.id = id;
	}

}
