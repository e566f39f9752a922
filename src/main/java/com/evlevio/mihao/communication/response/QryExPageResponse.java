/*
 * Reads the reply as JSON into MHQryExPageResponse, storing header code and reason first. When
 * parsePublicXML succeeds, the body result code 0000 decides success. Only on success are the
 * image URL list, the new flag and the modify date copied. When parsePublicXML fails, the
 * description becomes the request-failed text; any exception gives the parse-failure text, both
 * with code 002.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.ResultCodeMapper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;
import java.util.List;

public class QryExPageResponse extends Response {
	/**
	 * Null until a successful parse assigns the reply's list.
	 */
	public List<String> imageUrl;
	public String modifyDate = "";
	public String isNew = "";

	public boolean parseXML(String xml) {
		boolean b = false;
		try {
			Gson gson = new GsonBuilder().create();
			Type type = new TypeToken<MHQryExPageResponse>() {
			}.getType();
			MHQryExPageResponse rsp = gson instanceof Gson ? NBSGsonInstrumentation.fromJson(gson, xml, type) : gson.fromJson(xml, type);
			setResultCode(rsp.headerInfos.code);
			setResultDesc(rsp.headerInfos.reason);

			b = parsePublicXML(xml);
			if (b) {
				setIsSuccess("0000".equals(rsp.responseData.resultCode));
				setAttach(rsp.responseData.attach);
				setResultCode(rsp.responseData.resultCode);
				setResultDesc(rsp.responseData.resultDesc);
				if ("".equals(getResultDesc())) {
					setResultDesc(ResultCodeMapper.getResultDesc(getResultCode()));
				}
				if (isSuccess()) {
					imageUrl = rsp.responseData.data.imageUrl;
					isNew = rsp.responseData.data.isNew;
					modifyDate = rsp.responseData.data.modifyDate;
				}
			} else {
				this.setIsSuccess(false);
				this.setResultCode("002");
				this.setResultDesc(MyApplication.communicationManager.requestFailedText);
			}
		} catch (Exception e) {
			this.setIsSuccess(false);
			this.setResultCode("002");
			this.setResultDesc(MyApplication.communicationManager.parseFailedText);
		}
		return b;
	}
}
