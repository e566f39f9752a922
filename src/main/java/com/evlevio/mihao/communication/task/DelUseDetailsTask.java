/*
 * Sends a request to delete usage-detail records, identified by the user number, the secondary
 * number, an index string and a call type. The four values sit in public fields that callers set
 * directly or through the setters. sendRequest forwards them unchanged, including null for any
 * field never set. The response's success flag becomes the Boolean that deliverResult uses to pick
 * onSucc or onFail.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.communication.request.XhDelUseDetailsTaskRequest;
import com.evlevio.mihao.communication.response.XhDelUseDetailsTaskResponse;

/**
 * 删除使用情况接口TASK
 *
 */
public class DelUseDetailsTask extends BaseTask<String, Integer, Boolean> {


	private XhDelUseDetailsTaskResponse response;
	private Context context;

	public DelUseDetailsTask(Context c) {
		super(c);
		this.context = c;
	}

	// 用户MSISDN
	public String phoneNo;
	
	public void setPhoneNo(String str) {
		this.phoneNo = str;
	}

	/**
	 * setPhoneNumber and setXiaoHao only alias setPhoneNo and setVirtualNo; unlike
	 * CreateOrderTask, the user number here comes from the caller, not from communicationManager.
	 */
	public void setPhoneNumber(String str) {
		setPhoneNo(str);
	}
	
    
	// 小号MSISDN
	public String virtualNo;
	
	public void setVirtualNo(String str) {
		this.virtualNo = str;
	}

	public void setXiaoHao(String str) {
		setVirtualNo(str);
	}
	
	// 具体小号的索引
	public String ids;
	
	public void setIds(String str) {
		this.ids = str;
	}
    
	// 通话类型
	public String callType;
	
	public void setCallType(String str) {
		this.callType = str;
	}
	

	@Override
	protected Boolean sendRequest(String... params) {
		XhDelUseDetailsTaskRequest request = new XhDelUseDetailsTaskRequest();
		
		request.setphoneNo(phoneNo);
		request.setvirtualNo(virtualNo);
		request.setids(ids);
		request.setcallType(callType);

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
		if (result) {
			if (callback != null) {
				callback.onSucc(response);
			}
		} else {
			if (callback != null) {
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
