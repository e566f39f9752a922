package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.ResultCodeMapper;
import com.evlevio.mihao.communication.json.response.MHqrydistrubResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;

/**
 * 消息免打扰查询Response<br>
 * JSON reply; data.isOpen is the text "true" or "false".
 */
public class XhqrydistrubResponse extends Response {

	/** 免打扰是否开启 */
	public String isOpen = "";

	@Override
	public boolean parseXML(String json) {
		boolean ret = parsePublicXML(json);
		if (ret) {
			try {
				Gson gson = new GsonBuilder().create();
				Type type = new TypeToken<MHqrydistrubResponse>() {
				}.getType();
				MHqrydistrubResponse mhResponse = (MHqrydistrubResponse) NBSGsonInstrumentation.fromJson(gson, json, type);
				setIsSuccess("0000".equals(mhResponse.responseData.resultCode));
				if ("".equals(getResultDesc())) {
					setResultDesc(ResultCodeMapper.getDescription(getResultCode()));
				}
				if (isSuccess() && mhResponse.responseData.data.isOpen != null) {
					isOpen = mhResponse.responseData.data.isOpen;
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
