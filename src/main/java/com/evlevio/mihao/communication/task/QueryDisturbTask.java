/*
 * Queries the do-not-disturb state of the number given to setXiaoHao and sends it together with
 * the phone number held in the shared user info. sendRequest always reports true. onResult picks
 * the callback from the stored response, so a null or failed response reaches onFail.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.request.XhqrydisturbRequest;
import com.evlevio.mihao.communication.response.XhqrydistrubResponse;

/**
 * 查询指定小号是否免打扰接口
 * 
 * 
 * 
 */
public class QueryDisturbTask extends BaseTask {

	private XhqrydistrubResponse response;

	@Override
	protected Object doInBackground(Object[] params) {
		return sendRequest((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onResult((Boolean) result);
	}

	public QueryDisturbTask(Context context) {
		super(context);
	}

	private String xiaoHao = "";

	public void setXiaoHao(String xiaoHao) {
		this.xiaoHao = xiaoHao;
	}

	@Override
	protected Boolean sendRequest(String... params) {
		final XhqrydisturbRequest request = new XhqrydisturbRequest();
		// The phone number is read from global state when the task runs, not when it is
		// configured, so it reflects whoever is logged in at that moment.
		request.setPhoneNum(MyApplication.userInfo.phoneNumber);
		request.setXiaoHao(xiaoHao);
		response = request.getResponse();

		return true;
	}

	@Override
	protected void onResult(Boolean result) {
		super.onResult(result);

		if (callback != null) {
			if (response != null && response.isSuccess()) {
				callback.onSucc(response);
			} else {
				callback.onFail(response);
			}
		}
	}

}
