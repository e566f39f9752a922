/*
 * Marks a message as read on the server. Callers assign the five public fields directly, since the
 * class has no setters. sendRequest copies them into the request, including null for any field
 * left unset, and returns the response's success flag. deliverResult then decides from the stored
 * response itself, calling onSucc only when it is non-null and successful.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.communication.request.XhReadedRequest;
import com.evlevio.mihao.communication.response.XhReadedResponse;

/**
 * 消息已读接口TASK
 */
public class ReadedTask extends BaseTask<String, Integer, Boolean> {


	private XhReadedResponse response;

	public ReadedTask(Context c) {
		super(c);
	}

	// 用户MSISDN
	public String phoneNo;
	
	// 小号MSISDN
	public String xiaoHao;
	
	// 收件人MSNID
	public String receiveNo;
	
    //上次更新时间
	public String lastTime;
	   
	// 短信ID
	public String smsId;
	   
	@Override
    protected Boolean sendRequest(String... params) {
		XhReadedRequest request = new XhReadedRequest();
		  
		// phoneNo is taken from the field, not from communicationManager as several other tasks
		// do.
		request.setPhoneNum(phoneNo);
		request.setXiaoHao(xiaoHao);  
		request.setReceiveno(receiveNo);
		request.setLasttime(lastTime);
		request.setSmsid(smsId);

		response = request.getResponse();

		if (response.isSuccess()){
			return true;
		}else{
			return false;
		}
	}

	// 在主线程中运行
	@Override
	protected void deliverResult(Boolean result) {
		super.deliverResult(result);
		if (callback != null) {
			if (response != null && response.isSuccess()){
				callback.onSucc(response);
			} else {
				callback.onFail(response);
			}
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return sendRequest((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverResult((Boolean) result);
	}
}
