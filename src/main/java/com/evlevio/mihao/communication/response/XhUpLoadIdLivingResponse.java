package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.ResultCodeMapper;
import com.evlevio.mihao.communication.json.response.MHUpLoadIdLivingResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;

/**
 * 小号活体照片上传Response<br>
 * JSON reply; data carries the id the server gave the uploaded picture.
 */
public class XhUpLoadIdLivingResponse extends Response {

	/** 活体照片id */
	public String picId = "";

	@Override
	public boolean parseXML(String json) {
		boolean ret = parsePublicXML(json);
		if (ret) {
			try {
				Gson gson = new GsonBuilder().create();
				Type type = new TypeToken<MHUpLoadIdLivingResponse>() {
				}.getType();
				MHUpLoadIdLivingResponse mhResponse = (MHUpLoadIdLivingResponse) NBSGsonInstrumentation.fromJson(gson, json, type);
				setIsSuccess("0000".equals(mhResponse.responseData.resultCode));
				if ("".equals(getResultDesc())) {
					setResultDesc(ResultCodeMapper.getDescription(getResultCode()));
				}
				if (isSuccess()) {
					picId = mhResponse.responseData.data.picId;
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
