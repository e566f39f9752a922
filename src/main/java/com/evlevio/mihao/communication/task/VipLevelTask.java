/*
 * Fetches the VIP level for the current phone number, stores it on the shared communication
 * manager and notifies listeners. On success the background step writes the level, then onResult
 * calls the callback and broadcasts an update action. On failure only onFail runs, and it receives
 * the response.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;
import android.content.Intent;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.request.HgoVipLevelRequest;
import com.evlevio.mihao.communication.response.HgoVipLevelResponse;

public class VipLevelTask
	extends BaseTask {

	public VipLevelTask(Context context) {
		super(context);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return requestInBackground((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onResult((Boolean) result);
	}

	private HgoVipLevelResponse vipLevelResponse;

	@Override
	protected Boolean requestInBackground(String... params) {

		HgoVipLevelRequest request = new HgoVipLevelRequest();
		request.setPhoneNbr(MyApplication.communicationManager.phoneNumber);
		vipLevelResponse = request.getResponse();
		if (!vipLevelResponse.isSuccess()) {
			return false;
		}

		// Written only after a successful response, so a failed request leaves the previous level
		// in place.
		MyApplication.communicationManager.userLevel = vipLevelResponse.userLevel;

		return true;
	}

	@Override
	protected void onResult(Boolean result) {
		super.onResult(result);
		if (result) {
			if (null != callback) {
				callback.onSucc(vipLevelResponse);

			}
			// 广播 更新vip状态
			Intent intent = new Intent();
			intent.setAction("ACTION_UPDATE_VIPLEVEL");
			context.sendBroadcast(intent);
		} else {
			if (null != callback) {
				callback.onFail(vipLevelResponse);
			}
		}
	}

}
