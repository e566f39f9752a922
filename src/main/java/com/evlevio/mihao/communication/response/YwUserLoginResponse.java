package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.ResultCodeMapper;
import com.evlevio.mihao.communication.json.response.MHLoginInfoResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;

/**
 * 密码登录Response<br>
 * JSON reply of ywUserLogin, read with the login DTO (same data fields). loginFailTime is also
 * read from a failed login, whose data may carry the failure count.
 */
public class YwUserLoginResponse extends Response {

	public String token = "";

	public String userId = "";

	/** 连续登录失败次数 */
	public String loginFailTime = "";

	@Override
	public boolean parseXML(String json) {
		boolean ret = parsePublicXML(json);
		if (ret) {
			try {
				Gson gson = new GsonBuilder().create();
				Type type = new TypeToken<MHLoginInfoResponse>() {
				}.getType();
				MHLoginInfoResponse loginResponse = (MHLoginInfoResponse) NBSGsonInstrumentation.fromJson(gson, json, type);
				setIsSuccess("0000".equals(loginResponse.responseData.resultCode));
				if ("".equals(getResultDesc())) {
					setResultDesc(ResultCodeMapper.getDescription(getResultCode()));
				}
				MHLoginInfoResponse.MHLoginInfoResponseInfo data = loginResponse.responseData.data;
				if (data != null) {
					loginFailTime = data.loginFailTime;
				}
				if (isSuccess()) {
					token = data.token;
					userId = data.userId;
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
