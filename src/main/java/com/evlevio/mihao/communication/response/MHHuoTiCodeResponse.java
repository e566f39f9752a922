/*
 * Parses a JSON reply with Gson and, on a body code of exactly "0000", copies the returned dqId
 * into this object. The header code and reason are stored first and replaced by the body's once
 * parsePublicXML succeeds. A failed header check, an exception or a non-success body each decide
 * differently which code and description remain.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.ResultCodeMapper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;

public class MHHuoTiCodeResponse extends Response {

	@Override
	public boolean parseXML(String xml) {
		boolean result = false;
		try {
			Gson gson = new GsonBuilder().create();
			Type type = new TypeToken<MHHuoTiCodeManagerResponse>() {
			}.getType();
			MHHuoTiCodeManagerResponse mHGooutManageResponse = (MHHuoTiCodeManagerResponse) NBSGsonInstrumentation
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

				// On success only dqId is copied, and a null data object throws here and is
				// reported as a network error.
				if (isSuccess()) {
					// 成功
					dqId = mHGooutManageResponse.responseData.data.dqId;
				} else {
					// On a non-"0000" body code the header's code and reason replace the body's,
					// so callers see the header values while the body's attach stays set.
					setResultCode(mHGooutManageResponse.headerInfos.code);
					setResultDesc(mHGooutManageResponse.headerInfos.reason);
				}
			} else {
				this.setIsSuccess(false);
				this.setResultCode("002");
				this.setResultDesc(mHGooutManageResponse.headerInfos.reason);
			}
		} catch (Exception e) {
			this.setIsSuccess(false);
			this.setResultCode("002");
			this.setResultDesc(MyApplication.communicationManager.networkErrorDesc);
		}
		return result;
	}

	/**
	 * Null until a successful parse copies it from the reply's data.
	 */
	public String dqId;
}
