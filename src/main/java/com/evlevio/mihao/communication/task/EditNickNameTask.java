/*
 * Sends a new nickname for the current user and passes the response to onSucc or onFail.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.communication.request.EditNickNameRequest;
import com.evlevio.mihao.communication.response.EditNickNameResponse;

public class EditNickNameTask extends BaseTask {

	private String userId;
	private String nickName;
	private EditNickNameResponse response;
	public EditNickNameTask(Context context) {
		super(context);
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	@Override
	protected Boolean executeRequest(String... params) {
		// The user id is read when the task runs, not when it is built, and a fixed fallback id is
		// sent if the shared id is empty. Unlike BuyCardTask, the fallback stays in this task and
		// is not written back to the shared manager.
		userId = MyApplication.communicationManager.userId;
		if(StringUtils.isEmpty(userId)){
			userId = "bank888";
		}
		EditNickNameRequest request = new EditNickNameRequest();
		request.setNickName(nickName);
		request.setUserId(userId);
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
