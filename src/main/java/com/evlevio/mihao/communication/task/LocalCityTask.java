/*
 * Looks up a list of places for a given type and province code and reports it through the
 * callback. The setters supply the type and province code, and the background step keeps both the
 * response and its result description. onResult passes the whole response on success, but only the
 * description on failure.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.communication.request.LocalCityRequest;
import com.evlevio.mihao.communication.response.LocalCityResponse;

public class LocalCityTask
	extends BaseTask {
	

	@Override
	protected Object doInBackground(Object[] params) {
		return requestInBackground((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onResult((Boolean) result);
	}

	private LocalCityResponse cityResponse;
	private String resultDesc;
	private String type;
	private String provinceCode;

	public LocalCityTask(Context context) {
		super(context);
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setProvinceCode(String provinceCode) {
		this.provinceCode = provinceCode;
	}

	@Override
	protected Boolean requestInBackground(String... params) {

		LocalCityRequest cityRequest = new LocalCityRequest();
		cityRequest.setProvinceCode(provinceCode);
		cityRequest.setType(type);

		cityResponse = cityRequest.getResponse();

		// Captured before the success check so the failure path has a message to hand to onFail.
		resultDesc = cityResponse.getResultDesc();

		if (!cityResponse.isSuccess()) {
			return false;
		}
		return true;
	}

	@Override
	protected void onResult(Boolean result) {
		super.onResult(result);
		if (result) {
			if (null != callback) {
				callback.onSucc(cityResponse);
			}
			// Logged after the callback, whether or not a callback is set.
			Logger.log(cityResponse.toString());
		} else {
			Logger.error("数据查询异常~");
			if (null != callback) {
				callback.onFail(resultDesc);
			}
		}
	}

}
