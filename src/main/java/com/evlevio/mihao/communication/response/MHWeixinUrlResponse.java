/*
 * Maps a JSON URL reply with Gson onto MHWeixinManageUrlResponse and copies it into the inherited
 * Response result fields, leaving the returned link in url. The header's code and reason are set
 * first. If parsePublicXML accepts the text, the body's status replaces them, and url is read only
 * when resultCode is "0000".
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.ResultCodeMapper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;

public class MHWeixinUrlResponse extends Response {

	public String	url;

	@Override
	public boolean parseXML(String xml) {
		boolean bRet = false;
		try {
			Gson gson = new GsonBuilder().create();
			Type type = new TypeToken<MHWeixinManageUrlResponse>(){}.getType();

			MHWeixinManageUrlResponse	data = (MHWeixinManageUrlResponse) NBSGsonInstrumentation.fromJson(gson, xml, type);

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
					// A success body that lacks data throws here. The catch then marks the reply
					// failed while bRet stays true.
					url = data.responseData.data.url;
				}

			} else {
				setIsSuccess(false);
				setResultCode("002");
				// A rejected header keeps the header's own reason as the description, next to code
				// 002.
				setResultDesc(data.headerInfos.reason);
			}

		} catch (Exception e) {
			setIsSuccess(false);
			setResultCode("002");
			setResultDesc(MyApplication.communicationManager.parseFailDesc);
		}
		return bRet;
	}
}
