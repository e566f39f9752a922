/*
 * Deserializes a JSON reply with Gson into MHcertificateRebindResponse and copies its codes into
 * this Response. The header code and reason are set before the shared parse runs. If that parse
 * succeeds, success comes from the response data's resultCode, and the response data's code and
 * description replace the header's.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.json.response.MHcertificateRebindResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;

public class CertificateRebindResponse extends Response {
	@Override
	public boolean parseXML(String xmlData) {
		boolean parseResult = false;
		try {
			Gson gson = new GsonBuilder().create();
			Type type = new TypeToken<MHcertificateRebindResponse>() {
			}.getType();
			MHcertificateRebindResponse rqObj = (MHcertificateRebindResponse) (!(gson instanceof Gson)
					? gson.fromJson(xmlData, type) : NBSGsonInstrumentation.fromJson(gson, xmlData, type));
			setResultCode(rqObj.headerInfos.code);
			setResultDesc(rqObj.headerInfos.reason);
			parseResult = parsePublicXML(xmlData);

			if (parseResult) {
				setIsSuccess("0000".equals(rqObj.responseData.resultCode));
				setResultCode(rqObj.responseData.resultCode);
				setResultDesc(rqObj.responseData.resultDesc);
				// On a non-success code the header code and reason are restored over the response
				// data's, so the caller sees the header's reason.
				if (!isSuccess()) {
					setResultCode(rqObj.headerInfos.code);
					setResultDesc(rqObj.headerInfos.reason);
				}
			} else {
				setIsSuccess(false);
				setResultCode("002");
				setResultDesc("解析失败");
			}

		} catch (Exception e) {
			setIsSuccess(false);
			setResultCode("002");
			setResultDesc("解析失败");
		}

		return parseResult;
	};
}
