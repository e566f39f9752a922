package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.ResultCodeMapper;
import com.evlevio.mihao.communication.json.response.MHUseDetailsResponse;
import com.evlevio.mihao.communication.response.model.XhUseDetailsItem;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 小号使用明细Response<br>
 * JSON reply; the month totals and one page of call or message records (data.phoneDetails).
 */
public class XhUseDetailsResponse extends Response {

	/** 主叫时长 */
	public String callMinute = "";

	/** 主叫次数 */
	public String callTimes = "";

	/** 被叫时长 */
	public String calledMinute = "";

	/** 被叫次数 */
	public String calledTimes = "";

	/** 短信条数 */
	public String phoneNote = "";

	/** 明细; empty, never null, when the reply has none */
	public List<XhUseDetailsItem> phoneDetailList = new ArrayList<XhUseDetailsItem>();

	@Override
	public boolean parseXML(String json) {
		boolean ret = parsePublicXML(json);
		if (ret) {
			try {
				Gson gson = new GsonBuilder().create();
				Type type = new TypeToken<MHUseDetailsResponse>() {
				}.getType();
				MHUseDetailsResponse mhResponse = (MHUseDetailsResponse) NBSGsonInstrumentation.fromJson(gson, json, type);
				setIsSuccess("0000".equals(mhResponse.responseData.resultCode));
				if ("".equals(getResultDesc())) {
					setResultDesc(ResultCodeMapper.getDescription(getResultCode()));
				}
				if (isSuccess()) {
					MHUseDetailsResponse.MHUseDetailsResponseInfo data = mhResponse.responseData.data;
					callMinute = data.callMinute;
					callTimes = data.callTimes;
					calledMinute = data.calledMinute;
					calledTimes = data.calledTimes;
					phoneNote = data.phoneNote;
					if (data.phoneDetails != null) {
						phoneDetailList = data.phoneDetails;
					}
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
