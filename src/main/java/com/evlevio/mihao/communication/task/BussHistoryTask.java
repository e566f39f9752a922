/*
 * Fetches one page of history for the current user id and phone number, with the page size fixed
 * at 50 and the page index starting at 1. A caller can move the index forward with updatePageIndex
 * before the task runs, and notifyResult passes the response to onSucc or onFail.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.request.BussHistoryRequest;
import com.evlevio.mihao.communication.response.BussHistoryResponse;

public class BussHistoryTask extends BaseTask {

	private String pageIndex = "1";
	private String pageSize = "50";
	
	private BussHistoryResponse response;
	
	public BussHistoryTask(Context context) {
		super(context);
	}
	/**
	 * Integer division picks the page after the last full one. With 120 records loaded, 120/50 =
	 * 2, so pageIndex becomes "3". With 30 records, 30/50 = 0, giving "1". The catch matters only
	 * if pageSize does not parse, in which case pageIndex keeps its old value.
	 */
	public void updatePageIndex(int allCount){
		try {
			pageIndex =   (allCount/Integer.valueOf(pageSize)) + 1 + "";
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected Boolean executeRequest(String... params) {
		BussHistoryRequest request = new BussHistoryRequest();
		request.setUserId(MyApplication.communicationManager.userId);
		request.setPhoneNum(MyApplication.communicationManager.phoneNumber);
		request.setPageIndex(pageIndex);
		request.setPageSize(pageSize);
		response = request.getResponse();
		return response.isSuccess();
	}
	@Override
	protected void notifyResult(Boolean result) {
		super.notifyResult(result);
		if(result){
			if(callback!=null)
				callback.onSucc(response);
		}else{
			if(callback!=null)
				callback.onFail(response);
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
