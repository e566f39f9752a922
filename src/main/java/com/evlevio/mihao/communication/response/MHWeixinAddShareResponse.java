/*
 * Maps a JSON share reply with Gson onto MHWeixinManageAddShareResponse and copies it into the
 * inherited Response result fields. The header's code and reason are set first. If parsePublicXML
 * accepts the text, the body's resultCode, resultDesc and attach replace them. The url field is
 * never assigned here.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.ResultCodeMapper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;

public class MHWeixinAddShareResponse extends Response {

	public String	url;

	@Override
	public boolean parseXML(String xml) {
		boolean bRet = false;
		try {
			Gson gson = new GsonBuilder().create();
			Type type = new TypeToken<MHWeixinManageAddShareResponse>(){}.getType();

			MHWeixinManageAddShareResponse	data = (MHWeixinManageAddShareResponse) NBSGsonInstrumentation.fromJson(gson, xml, type);

			setResultCode(data.headerInfos.code);
			setResultDesc(data.headerInfos.reason);
			bRet = parsePublicXML(xml);
			if (bRet)
			{
				// A null resultCode yields false, because equals is called on the literal.
				setIsSuccess("0000".equals(data.responseData.resultCode)==true?true:false);
				this.setAttach(data.responseData.attach);
				setResultCode(data.responseData.resultCode);
				setResultDesc(data.responseData.resultDesc);
				//解析返回码在ResultCodeMapper
				if ("".equals(getResultDesc()))
				{
					setResultDesc(ResultCodeMapper.getDesc(getResultCode()));
				}
				if (isSuccess()) {

				}

			} else {
				setIsSuccess(false);
				setResultCode("002");
				setResultDesc(MyApplication.communicationManager.headerFailDesc);
			}

		} catch (Exception e) {
			// Any exception lands here, for example a missing headerInfos or responseData. bRet
			// keeps the answer parsePublicXML gave.
			setIsSuccess(false);
			setResultCode("002");
			setResultDesc(MyApplication.communicationManager.parseFailDesc);
		}
		return bRet;
	}
}
