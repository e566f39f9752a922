/*
 * Reads a JSON reply through Gson into MHManagePageUrlResponse and copies it into the inherited
 * Response result fields, leaving the returned link in url. The header's code and reason are
 * stored first, and parsePublicXML then chooses the path. If it accepts the text, the body's
 * resultCode, resultDesc and attach take over, and url is copied only for "0000". If it rejects
 * the text, the outcome is code 002 with headerFailDesc.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.ResultCodeMapper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;

public class ManagePageUrlResponse extends Response {

	public String	url;

	@Override
	public boolean parseXML(String xml) {
		boolean bRet = false;
		try {
			Gson gson = new GsonBuilder().create();
			Type type = new TypeToken<MHManagePageUrlResponse>(){}.getType();
			MHManagePageUrlResponse	data = (MHManagePageUrlResponse) NBSGsonInstrumentation.fromJson(gson, xml, type);

			setResultCode(data.headerInfos.code);
			setResultDesc(data.headerInfos.reason);
			bRet = parsePublicXML(xml);
			if (bRet)
			{
				setIsSuccess("0000".equals(data.responseData.resultCode)==true?true:false);
				this.setAttach(data.responseData.attach);
				setResultCode(data.responseData.resultCode);
				setResultDesc(data.responseData.resultDesc);
				//解析返回码在ResultCodeMapper
				if ("".equals(getResultDesc()))
				{
					// Only an exactly empty description is filled from ResultCodeMapper; a null
					// one is kept.
					setResultDesc(ResultCodeMapper.getDesc(getResultCode()));
				}
				if (isSuccess()) {
					url = data.responseData.data.url;
				}

			} else {
				setIsSuccess(false);
				setResultCode("002");
				setResultDesc(MyApplication.communicationManager.headerFailDesc);
			}
		} catch (Exception e) {
			setIsSuccess(false);
			setResultCode("002");
			setResultDesc(MyApplication.communicationManager.parseFailDesc);
		}
		return bRet;
	}
}
