/*
 * Sends a name, id card, old id and type in one request and reports the response through the
 * callback. Callers assign the four public fields before running the task. The background step
 * copies them into an MHHuoTiCodeRequest, keeps the reply in the public response field and returns
 * its success flag. onResult then passes that response to onSucc or onFail.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.communication.request.MHHuoTiCodeRequest;
import com.evlevio.mihao.communication.response.MHHuoTiCodeResponse;

public class HuoTiCodeTask
	extends BaseTask {

	public String idCard;
	public String oldId;
	public String name;
	public String type;
	public MHHuoTiCodeResponse response;

	@Override
	protected Object doInBackground(Object[] params) {
		return requestInBackground((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onResult((Boolean) result);
	}

	public HuoTiCodeTask(Context context) {
		super(context);
	}

	@Override
	protected Boolean requestInBackground(String... params) {
		MHHuoTiCodeRequest request = new MHHuoTiCodeRequest();
		request.setName(name);
		request.setIdCard(idCard);
		request.setOldid(oldId);
		request.setType(type);
		response = request.getResponse();

		if (!response.isSuccess()) {
			return false;
		}
		return true;
	}

	@Override
	protected void onResult(Boolean result) {
		super.onResult(result);
		if (null != callback) {
			if (result) {
				callback.onSucc(response);
			} else {
				callback.onFail(response);
			}
		}
	}
}
