/*
 * Reads a JSON update-check reply. When the response data reports 0000, it copies whetherUpdate,
 * url, remark and isNewVersion into public fields. The header code and reason are set before the
 * shared parse; after that parse succeeds, the response data's code, description and attach
 * replace them.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.ResultCodeMapper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;

public class CheckUpdateResponse extends Response{
	public String whetherUpdate;
	public String url;
    public String remark;
    public String isNewVersion;
	
	@Override
	public boolean parseXML(String xmlData) {
		boolean parseResult = false;
		try {
			Gson gson = new GsonBuilder().create();
			Type type = new TypeToken<MHCheckUpdateResponse>() {
			}.getType();
			MHCheckUpdateResponse rqObj = (MHCheckUpdateResponse) (!(gson instanceof Gson)
					? gson.fromJson(xmlData, type) : NBSGsonInstrumentation.fromJson(gson, xmlData, type));
			setResultCode(rqObj.headerInfos.code);
			setResultDesc(rqObj.headerInfos.reason);
			parseResult = parsePublicXML(xmlData);

			if (parseResult) {
				setIsSuccess("0000".equals(rqObj.responseData.resultCode));
				setAttach(rqObj.responseData.attach);
				setResultCode(rqObj.responseData.resultCode);
				setResultDesc(rqObj.responseData.resultDesc);
				// An empty description from the response data is replaced by the description
				// mapped from its code.
				if("".equals(getResultDesc()))
					setResultDesc(ResultCodeMapper.getDescByCode(getResultCode()));
				// The four update fields are written only on success, so on a failure code they
				// keep earlier values, which are null on a fresh object.
				if (isSuccess()) {
					whetherUpdate = rqObj.responseData.data.whetherUpdate;
					url = rqObj.responseData.data.url;
					remark = rqObj.responseData.data.remark;
					isNewVersion = rqObj.responseData.data.isNewVersion;
				}
			} else {
				setIsSuccess(false);
				// Code 001 marks a failed shared parse, distinct from 002, which marks an
				// exception.
				setResultCode("001");
				setResultDesc(MyApplication.communicationManager.parseFailureDesc);
			}
		} catch (Exception e) {
			setIsSuccess(false);
			setResultCode("002");
			setResultDesc(MyApplication.communicationManager.parseExceptionDesc);
		}

		return parseResult;
	};
}
