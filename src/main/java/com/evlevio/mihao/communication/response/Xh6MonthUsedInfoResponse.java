/*
 * Parses the JSON reply to a six-month usage query into a list of Xh6MonthUsedInfoItem. The header
 * code and reason are stored first. If parsePublicXML accepts the input, the body's code,
 * description and attach replace them. The list is taken from the reply only when the body code is
 * "0000".
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.ResultCodeMapper;
import com.evlevio.mihao.communication.json.response.MH6MonthUsedInfoResponse;
import com.evlevio.mihao.communication.response.model.Xh6MonthUsedInfoItem;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Xh6MonthUsedInfoResponse extends Response {
	/**
	 * Starts as an empty list, so callers get a non-null value before any success; a successful
	 * reply replaces it with the reply's list, which may be null.
	 */
	public List<Xh6MonthUsedInfoItem> usedInfoList = new ArrayList<Xh6MonthUsedInfoItem>();

	@Override
	public boolean parseXML(String input) {
		boolean b = false;
		try {
				Gson gson = new GsonBuilder().create();
				Type type = new TypeToken<MH6MonthUsedInfoResponse>() {}.getType();
				MH6MonthUsedInfoResponse mH6MonthUsedInfoResponse = (MH6MonthUsedInfoResponse) NBSGsonInstrumentation.fromJson(gson, input, type);
				
				setResultCode(mH6MonthUsedInfoResponse.headerInfos.code);
				setResultDesc(mH6MonthUsedInfoResponse.headerInfos.reason);
				
				b = parsePublicXML(input);
				if (b) {
					setIsSuccess("0000".equals(mH6MonthUsedInfoResponse.responseData.resultCode));
					
					setAttach(mH6MonthUsedInfoResponse.responseData.attach);
					
					setResultCode(mH6MonthUsedInfoResponse.responseData.resultCode);
					setResultDesc(mH6MonthUsedInfoResponse.responseData.resultDesc);
					// An empty body description falls back to ResultCodeMapper's text for the body
					// code.
					if ("".equals(getResultDesc())) {
						setResultDesc(ResultCodeMapper.getDescription(getResultCode()));
					}
					
					if(isSuccess()){
						// The list sits two levels below responseData, under fieldData and then
						// data; if either is missing, the NullPointerException reaches the catch
						// block even though b is already true.
						usedInfoList = mH6MonthUsedInfoResponse.responseData.fieldData.data.usedInfo;
					}
					
				} else {
					setIsSuccess(false);
					setResultCode("002");
					setResultDesc("解析失败");
				}
		} catch (Exception e) {
			setIsSuccess(false);
			setResultCode("002");
			setResultDesc("解析失败");
		}

		// True means the common part parsed, not that the query succeeded; check isSuccess for
		// that.
		return b;
	}

	@Override
	public String toString() {
		return "Xh6MonthUsedInfoResponse [usedInfoList=" + usedInfoList + "]";
	}
	
}
