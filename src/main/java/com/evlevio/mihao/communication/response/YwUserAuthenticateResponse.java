package com.evlevio.mihao.communication.response;

import android.text.TextUtils;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.ResultCodeMapper;
import com.evlevio.mihao.communication.json.response.MHYwUserAuthenticateResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;

/**
 * 异网实名制校验Response<br>
 * JSON reply; data carries the ids of the ID card pictures already on file (ZM front, FM back, SC in hand).
 */
public class YwUserAuthenticateResponse extends Response {

	/** 身份证正面照片id */
	public String ZM = "";

	/** 身份证反面照片id */
	public String FM = "";

	/** 手持身份证照片id */
	public String SC = "";

	@Override
	public boolean parseXML(String json) {
		boolean ret = parsePublicXML(json);
		if (ret) {
			try {
				Gson gson = new GsonBuilder().create();
				Type type = new TypeToken<MHYwUserAuthenticateResponse>() {
				}.getType();
				MHYwUserAuthenticateResponse mhResponse = (MHYwUserAuthenticateResponse) NBSGsonInstrumentation.fromJson(gson, json, type);
				setIsSuccess("0000".equals(mhResponse.responseData.resultCode));
				if ("".equals(getResultDesc())) {
					setResultDesc(ResultCodeMapper.getDescription(getResultCode()));
				}
				if (isSuccess() && mhResponse.responseData.data != null) {
					ZM = mhResponse.responseData.data.ZM;
					FM = mhResponse.responseData.data.FM;
					SC = mhResponse.responseData.data.SC;
				}
			} catch (Exception e) {
				setIsSuccess(false);
				setResultCode("002");
				setResultDesc(MyApplication.communicationManager.parseExceptionDesc);
			}
		}
		return ret;
	}

	/**
	 * True when the server holds all three pictures (ZM, FM and SC), so none has to be uploaded.
	 */
	public boolean isAuth() {
		return !TextUtils.isEmpty(ZM) && !TextUtils.isEmpty(FM) && !TextUtils.isEmpty(SC);
	}
}
