/*
 * Parses a JSON auth reply with Gson and reports only status, since its data type has no fields.
 * The header code and reason are stored first. Once parsePublicXML succeeds, they are replaced by
 * the body's values, with success meaning a body code of exactly "0000" and an empty description
 * filled from ResultCodeMapper.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.ResultCodeMapper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;

public class MHHuoTiAuthResponse extends Response {

	@Override
	public boolean parseXML(String xml) {
		boolean result = false;
		try {
			Gson gson = new GsonBuilder().create();
			Type type = new TypeToken<MHHuoTiAuthManagerResponse>() {
			}.getType();
			MHHuoTiAuthManagerResponse mHGooutManageResponse = (MHHuoTiAuthManagerResponse) NBSGsonInstrumentation
					.fromJson(gson, xml, type);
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
				// Unlike MHGooutResponse, a failed header check keeps the header's own reason
				// instead of a shared string.
				this.setIsSuccess(false);
				this.setResultCode("002");
				this.setResultDesc(mHGooutManageResponse.headerInfos.reason);
			}
		} catch (Exception e) {
			// Exceptions, including a null responseData left by Gson, end here with the shared
			// network-error text.
			this.setIsSuccess(false);
			this.setResultCode("002");
			this.setResultDesc(MyApplication.communicationManager.networkErrorDesc);
		}
		return result;
	}

}
