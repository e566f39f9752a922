package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.ResultCodeMapper;
import com.evlevio.mihao.communication.json.response.MHUnreadListResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;

/**
 * 未读短信列表Response<br>
 * JSON reply (data.unreadcount, data.unreadlist). The list is kept in unreadlist.
 */
public class XhUnreadListResponse extends Response {

	public java.util.List<ReadList> unreadlist;

	@Override
	public boolean parseXML(String json) {
		boolean ret = parsePublicXML(json);
		if (ret) {
			try {
				Gson gson = new GsonBuilder().create();
				Type type = new TypeToken<MHUnreadListResponse>() {
				}.getType();
				MHUnreadListResponse mhResponse = (MHUnreadListResponse) NBSGsonInstrumentation.fromJson(gson, json, type);
				setIsSuccess("0000".equals(mhResponse.responseData.resultCode));
				if (mhResponse.responseData.data != null) {
					unreadlist = mhResponse.responseData.data.unreadlist;
				}
				if ("".equals(getResultDesc())) {
					setResultDesc(ResultCodeMapper.getDescription(getResultCode()));
				}
			} catch (Exception e) {
				setIsSuccess(false);
				setResultCode("002");
				setResultDesc(MyApplication.communicationManager.parseExceptionDesc);
			}
		}
		return ret;
	}
}
