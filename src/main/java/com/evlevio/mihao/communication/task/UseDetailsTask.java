/*
 * Fetches one page of usage details for a secondary number, filtered by month and call type, for
 * the logged-in phone number. Paging starts at page "1" with "50" entries per page, and every
 * value is sent as a string. The callback gets the response in both outcomes, and the server's
 * success flag chooses which one is called.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.request.XhUseDetailsRequest;
import com.evlevio.mihao.communication.response.XhUseDetailsResponse;

public class UseDetailsTask extends BaseTask {

	private XhUseDetailsResponse response;

	@Override
	protected Object doInBackground(Object[] params) {
		return sendRequest((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onResult((Boolean) result);
	}

	public UseDetailsTask(Context context) {
		super(context);
	}

	private String pageNo = "1";
	private String pageSize = "50";
	private String xiaoHao = "";
	private String month = "";
	private String callType = "";

	public void setCallType(String callType) {
		this.callType = callType;
	}

	/**
	 * Stores the decimal text of the int; for example, setPageNo(3) makes the next request send
	 * pageNo "3".
	 */
	public void setPageNo(int count) {
		try {
			this.pageNo = String.valueOf(count);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike setPageNo, this takes text directly, and the value is sent exactly as given.
	 */
	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public void setXiaoHao(String xiaoHao) {
		this.xiaoHao = xiaoHao;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	@Override
	protected Boolean sendRequest(String... params) {
		final XhUseDetailsRequest request = new XhUseDetailsRequest();
		// The phone number comes from the shared user info when the task runs, not from a setter.
		request.setPhoneNum(MyApplication.userInfo.phoneNumber);
		request.setXiaoHao(xiaoHao);
		request.setPageNo(pageNo);
		request.setPageSize(pageSize);
		request.setMonth(month);
		request.setcallType(callType);
		response = request.getResponse();

		return response.isSuccess();
	}

	@Override
	protected void onResult(Boolean result) {
		super.onResult(result);

		if (callback != null) {
			if (result) {
				callback.onSucc(response);
			} else {
				callback.onFail(response);
			}
		}
	}

}
