package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.ResultCodeMapper;
import com.evlevio.mihao.communication.json.response.MHYwSmsSendResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

import java.lang.reflect.Type;

/**
 * 短信验证码下发Response<br>
 * JSON reply. MHYwSmsSendResponse keeps its data private, so the code is read from the
 * responseData.data object of the reply itself.
 */
public class YwSmsSendResponse extends Response {

	/** 下发的验证码, "" when the reply carries none */
	public String randomCode = "";

	@Override
	public boolean parseXML(String json) {
		boolean ret = parsePublicXML(json);
		if (ret) {
			try {
				Gson gson = new GsonBuilder().create();
				Type type = new TypeToken<MHYwSmsSendResponse>() {
				}.getType();
				MHYwSmsSendResponse smsSendResponse = (MHYwSmsSendResponse) NBSGsonInstrumentation.fromJson(gson, json, type);
				setIsSuccess("0000".equals(smsSendResponse.responseData.resultCode));
				if ("".equals(getResultDesc())) {
					setResultDesc(ResultCodeMapper.getDescription(getResultCode()));
				}
				if (isSuccess()) {
					JSONObject data = NBSJSONObjectInstrumentation.init(json).getJSONObject("responseData").optJSONObject("data");
					randomCode = data == null ? "" : data.optString("randomCode");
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
