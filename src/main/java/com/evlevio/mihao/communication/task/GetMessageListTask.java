package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.communication.request.GetMessageListRequest;
import com.evlevio.mihao.communication.response.GetMessageListResponse;
import com.evlevio.mihao.communication.response.model.MsgItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取我的消息: one list per MessageInType (today, week, month, more). On success the callback
 * gets the lists in that order; on failure the response that failed.
 */
public class GetMessageListTask extends BaseTask {

	private final List<List<MsgItem>> lists = new ArrayList<List<MsgItem>>();

	private GetMessageListResponse response;

	public GetMessageListTask(Context context) {
		super(context);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return sendRequest((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onResult((Boolean) result);
	}

	@Override
	protected Boolean sendRequest(String... params) {
		for (ApiConfig.MessageInType type : ApiConfig.MessageInType.values()) {
			GetMessageListRequest request = new GetMessageListRequest();
			request.setPhoneNum(MyApplication.communicationManager.phoneNumber);
			request.setInType(type);
			response = request.getResponse();
			if (!response.isSuccess()) {
				return false;
			}
			lists.add(response.dataLists);
		}
		return true;
	}

	@Override
	protected void onResult(Boolean result) {
		super.onResult(result);
		if (callback != null) {
			if (result) {
				callback.onSucc(lists);
			} else {
				callback.onFail(response);
			}
		}
	}
}
