/*
 * Parses the JSON reply of the city-change request into status fields only. The header code and
 * reason are stored, then parsePublicXML decides whether the body is read. The body is applied
 * only when its code is "0000", and the description falls back to ResultCodeMapper when it is
 * empty. A rejected header or an exception sets code "002" with the matching communication manager
 * text.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.ResultCodeMapper;
import com.evlevio.mihao.communication.json.response.MHEditDistinguishCallResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;

/**
 * Title:修改地市接口Response<br>
 * Description:修改地市接口Response<br>
 */
public class XhEditDistinguishCallResponse extends Response {

	public XhEditDistinguishCallResponse() {
		super();
	}
	
	/**
	 * Returns the parsePublicXML verdict; isSuccess() is set to true here only for body code
	 * "0000".
	 */
	@Override
	public boolean parseXML(String content) {
		boolean isParseResponseXML = false;
		try {
			Gson gson = new GsonBuilder().create();
			Type mhEditDistinguishCallResponseType = new TypeToken<MHEditDistinguishCallResponse>(){}.getType();
			MHEditDistinguishCallResponse mhEditDistinguishCallResponse = (MHEditDistinguishCallResponse) NBSGsonInstrumentation.fromJson(gson, content, mhEditDistinguishCallResponseType);
			
			this.setResultCode(mhEditDistinguishCallResponse.headerInfos.code);
			this.setResultDesc(mhEditDistinguishCallResponse.headerInfos.reason);
			
			isParseResponseXML = this.parsePublicXML(content);
			if (isParseResponseXML) {
				// Any other body code leaves the success flag untouched by this method, and the
				// result code and description keep the header values from above.
				if ("0000".equals(mhEditDistinguishCallResponse.responseData.resultCode)) {
					this.setIsSuccess(true);
					
					this.setAttach(mhEditDistinguishCallResponse.responseData.attach);
					this.setResultCode(mhEditDistinguishCallResponse.responseData.resultCode);
					this.setResultDesc(mhEditDistinguishCallResponse.responseData.resultDesc);
					// When the body description is empty it becomes the mapped text for "0000";
					// otherwise the body description is written again unchanged.
					this.setResultDesc(("".equals(this.getResultDesc()) ? 
							ResultCodeMapper.getDescByCode(this.getResultCode()) : (mhEditDistinguishCallResponse.responseData.resultDesc)));
				}
			} else {
				this.setIsSuccess(false);
				this.setResultCode("002");
				this.setResultDesc(MyApplication.communicationManager.parseFailedDesc);
			}
		} catch (Exception e) {
			this.setIsSuccess(false);
			this.setResultCode("002");
			// A JSON syntax error or a missing headerInfos or responseData object both end here.
			this.setResultDesc(MyApplication.communicationManager.parseExceptionDesc);
		}
		return isParseResponseXML;
	}

}
