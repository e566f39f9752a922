/*
 * Parses the JSON reply to a usage-record query into a list of UsedInfo entries. Gson maps the
 * input onto MHUserInfoResponse, the header code and reason are stored, and then parsePublicXML
 * decides whether the body is read. The list and the success flag are set only when the body's
 * result code is "0000".
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.ResultCodeMapper;
import com.evlevio.mihao.communication.json.response.MHUserInfoResponse;
import com.evlevio.mihao.communication.response.model.UsedInfo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;
import java.util.List;

public class UserInfoResponse extends Response {
	public List<UsedInfo> usedInfos;

	@Override
	public boolean parseXML(String input) {
		boolean b = false;
		try {
			Gson gson = new GsonBuilder().create();
			Type type = new TypeToken<MHUserInfoResponse>() {}.getType();
			MHUserInfoResponse mHUserInfoResponse = (MHUserInfoResponse) NBSGsonInstrumentation.fromJson(gson, input, type);
			
			Logger.log("记录查询", "1" + input);
			
			setResultCode(mHUserInfoResponse.headerInfos.code);
			setResultDesc(mHUserInfoResponse.headerInfos.reason);
			
			b = parsePublicXML(input);
			Logger.log("记录查询", "1" + mHUserInfoResponse);
			if (b) {
				if ("0000".equals(mHUserInfoResponse.responseData.resultCode)) {
					setIsSuccess(true);
					
					// usedInfos stays null until a successful reply and then holds whatever list
					// the reply carries, which may be null.
					usedInfos = mHUserInfoResponse.responseData.data.userInfo;
					Logger.log("记录查询", "2" + usedInfos);
					// This tests the description still held from the header: if it is empty, the
					// mapper text for the current result code is used; otherwise the body's
					// resultDesc replaces it.
					if ("".equals(getResultDesc())) {
						setResultDesc(ResultCodeMapper.getDescription(getResultCode()));
					} else {
						setResultDesc(mHUserInfoResponse.responseData.resultDesc);
					}
				}
			} else {
				setIsSuccess(false);
				setResultCode("002");
				// On a rejected reply the code becomes "002", but the header reason is kept as the
				// description.
				setResultDesc(mHUserInfoResponse.headerInfos.reason);
			}
		} catch (Exception e) {
			setIsSuccess(false);
			setResultCode("002");
			// The parse-failure text comes from the shared communicationManager rather than a
			// fixed string.
			setResultDesc(MyApplication.communicationManager.parseErrorText);
		}

		return b;
	}

	@Override
	public String toString() {
		return "UserInfoResponse{" +
				"usedInfos=" + usedInfos +
				'}';
	}
}
