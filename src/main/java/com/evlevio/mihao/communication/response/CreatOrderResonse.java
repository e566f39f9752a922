/*
 * Parses a JSON order-creation reply with Gson into MHCreatOrderResonse. It copies the header code
 * and reason first, then runs the shared parsePublicXML check. When that check passes, it copies
 * the body's result code and description, and it fills timeoutMinutes and attach only on a "0000"
 * result.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.ResultCodeMapper;
import com.evlevio.mihao.communication.json.response.MHCreatOrderResonse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;

public class CreatOrderResonse extends Response{
	
	
	

	/** 请求有效时间 */
	public String timeoutMinutes;

	/** 支付宝需要的特殊参数 */
	public String attach;

	@Override
	public boolean parseXML(String xml) {
		Logger.log("支付宝", xml + "");
		boolean isOK = false;
		try {
			Gson gson = new GsonBuilder().create();
			Type resultType = new TypeToken<MHCreatOrderResonse>() {
			}.getType();
			MHCreatOrderResonse response = NBSGsonInstrumentation.fromJson(gson, xml, resultType);
			// The header code and reason are set before the shared check runs; if that check
			// fails, the else branch below replaces them with "002".
			setResultCode(response.headerInfos.code);
			setResultDesc(response.headerInfos.reason);
			isOK = super.parsePublicXML(xml);
			if (isOK) {
				// Only a body result code of exactly "0000" counts as success; any other code,
				// including null, gives false.
				setIsSuccess("0000".equals(response.responseData.resultCode));
				setAttach(response.responseData.attach);
				setResultCode(response.responseData.resultCode);
				setResultDesc(response.responseData.resultDesc);
				// An empty description is filled from ResultCodeMapper for the current code, but a
				// null description is left as it is.
				if ("".equals(getResultDesc())) {
					setResultDesc(ResultCodeMapper.getDescByCode(getResultCode()));
				}

				if (isSuccess()) {
					timeoutMinutes = response.responseData.data.timeoutMinutes;
					attach = response.responseData.data.attach;
				}
			} else {
				setIsSuccess(false);
				setResultCode("002");
				setResultDesc(MyApplication.communicationManager.requestFailedDesc);
			}

		} catch (Exception ex) {
			setIsSuccess(false);
			setResultCode("002");
			setResultDesc(MyApplication.communicationManager.parseFailedDesc);
		}
		return isOK;
	}
}
