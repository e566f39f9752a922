/*
 * Parses a JSON reply with Gson into MHGooutManageResponse and reports only status, since its data
 * type has no fields. The header code and reason are stored first. If parsePublicXML succeeds,
 * they are replaced by the body's code, description and attach, and success means a body code of
 * exactly "0000". An empty body description is filled from ResultCodeMapper.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.ResultCodeMapper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;

public class MHGooutResponse extends Response {

	@Override
	public boolean parseXML(String xml) {
		boolean result = false;
		try {
			Gson gson = new GsonBuilder().create();
			Type type = new TypeToken<MHGooutManageResponse>() {
			}.getType();
			MHGooutManageResponse mHGooutManageResponse = (MHGooutManageResponse) NBSGsonInstrumentation.fromJson(gson, xml, type);
			setResultCode(mHGooutManageResponse.headerInfos.code);
			setResultDesc(mHGooutManageResponse.headerInfos.reason);

			result = this.parsePublicXML(xml);
			if (result) {
				setIsSuccess("0000".equals(mHGooutManageResponse.responseData.resultCode));
				setAttach(mHGooutManageResponse.responseData.attach);
				setResultCode(mHGooutManageResponse.responseData.resultCode);
				setResultDesc(mHGooutManageResponse.responseData.resultDesc);
				if ("".equals(getResultDesc())) {
					setResultDesc(ResultCodeMapper.getDescription(getResultCode()));
				}

				if (isSuccess()) {
					// 成功
				}
			} else {
				// A failed header check uses the shared parse-error text, while exceptions use the
				// shared network-error text.
				this.setIsSuccess(false);
				this.setResultCode("002");
				this.setResultDesc(MyApplication.communicationManager.parseErrorDesc);
			}
		} catch (Exception e) {
			this.setIsSuccess(false);
			this.setResultCode("002");
			this.setResultDesc(MyApplication.communicationManager.networkErrorDesc);
		}
		// Returns the parsePublicXML result, so true can come back with a non-success code or
		// after an exception thrown past that call.
		return result;
	}
}
