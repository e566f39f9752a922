/*
 * Decodes a JSON call-log reply with Gson into MHGetCalllogResponse, then copies its header code
 * and reason, phone numbers and call list onto this response. The header values are set first and
 * parsePublicXML is then run on the same text. Only a data result code of "0000" replaces them
 * with the data-level code, attach and description.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.ResultCodeMapper;
import com.evlevio.mihao.communication.json.response.MHGetCalllogResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;
import java.util.List;

public class GetCalllogResponse  extends Response{
	
	public String phoneNo;
	public String virtualNo;
	public List<T9CallLogBean.ResponseDataEntity.DataEntity.CallInfoEntity> callInfo;

	/* (non-Javadoc)
	 * @see com.evlevio.mihao.communication.response.Response#parseXML(java.lang.String)
	 */
	@Override
	public boolean parseXML(String xml) {
		boolean resultState = false;
		try {
			Gson gson = new GsonBuilder().create();
			Type type = new TypeToken<MHGetCalllogResponse>(){}.getType();
			MHGetCalllogResponse mhgetCalllogResponse = (MHGetCalllogResponse) NBSGsonInstrumentation
					.fromJson(gson, xml, type);
			setResultCode(mhgetCalllogResponse.headerInfos.code);
			setResultDesc(mhgetCalllogResponse.headerInfos.reason);
			resultState = parsePublicXML(xml);
			if (resultState) {
				// Any other data result code leaves success unset and keeps the header code and
				// reason, while resultState stays true.
				if("0000".equals(mhgetCalllogResponse.responseData.resultCode)) {
					setIsSuccess(true);
					setAttach(mhgetCalllogResponse.responseData.attach);
					setResultCode(mhgetCalllogResponse.responseData.resultCode);
					
					
					phoneNo = mhgetCalllogResponse.responseData.data.phoneNo;
					virtualNo = mhgetCalllogResponse.responseData.data.virtualNo;
					callInfo = mhgetCalllogResponse.responseData.data.callInfo;
					
					// If the description held at this point is empty, it is filled from
					// ResultCodeMapper for the current code; a non-empty one is replaced by the
					// data-level description.
					if ("".equals(getResultDesc())) {
						setResultDesc(ResultCodeMapper
								.getDescByCode(getResultCode()));
					} else {
						setResultDesc(mhgetCalllogResponse.responseData.resultDesc);
					}
				}
				
			} else {
				setIsSuccess(false);
				setResultCode("002");
				setResultDesc(MyApplication.communicationManager.xmlErrorDesc);
			}

		} catch (Exception e) {
			// A null headerInfos, responseData or data object in the decoded reply throws and ends
			// here with code "002" and the shared exception description.
			setIsSuccess(false);
			setResultCode("002");
			setResultDesc(MyApplication.communicationManager.exceptionDesc);
		}
		
		return resultState;

	}
	
}
