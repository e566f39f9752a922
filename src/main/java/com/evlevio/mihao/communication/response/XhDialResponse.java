/*
 * Parses the JSON reply of the call-placing request and records its status only. The header code
 * and reason are stored first. When parsePublicXML accepts the header, the body resultCode, attach
 * and description replace them, and success means body code "0000". On a rejected header the
 * header reason is kept as the description; on an exception the communication manager's
 * parse-exception text is used.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.ResultCodeMapper;
import com.evlevio.mihao.communication.json.response.MHDialResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;

/**
 * Title:小号拨打接口Response<br>
 * Description:小号拨打接口Response<br>
 */
public class XhDialResponse extends Response {
	
	public XhDialResponse() {
		super();
	}
	
	/**
	 * Returns whether parsePublicXML accepted the header; the outcome of the call itself is in
	 * isSuccess().
	 */
	@Override
	public boolean parseXML(String content) {
		boolean isParseResponseXML = false;
		try {
			Gson gson = new GsonBuilder().create();
			Type mhDialResponseType = new TypeToken<MHDialResponse>(){}.getType();
			MHDialResponse mhDialResponse = (MHDialResponse) NBSGsonInstrumentation.fromJson(gson, content, mhDialResponseType);
			
			this.setResultCode(mhDialResponse.headerInfos.code);
			this.setResultDesc(mhDialResponse.headerInfos.reason);
			
			isParseResponseXML = this.parsePublicXML(content);
			if (isParseResponseXML) {
				this.setIsSuccess("0000".equals(mhDialResponse.responseData.resultCode) ? true : false);
				
				this.setAttach(mhDialResponse.responseData.attach);
				this.setResultCode(mhDialResponse.responseData.resultCode);
				this.setResultDesc(mhDialResponse.responseData.resultDesc);
				// An empty body description is swapped for the ResultCodeMapper text for the body
				// code.
				if ("".equals(this.getResultDesc())) {
					this.setResultDesc(ResultCodeMapper.getDescByCode(this.getResultCode()));
				}
				
				if (this.isSuccess()) {
				}
			} else {
				this.setIsSuccess(false);
				this.setResultCode("002");
				// Unlike the exception path, a rejected header keeps the server's own header
				// reason as the description, with code "002".
				this.setResultDesc(mhDialResponse.headerInfos.reason);
			}
		} catch (Exception e) {
			this.setIsSuccess(false);
			this.setResultCode("002");
			this.setResultDesc(MyApplication.communicationManager.parseExceptionDesc);
		}
		return isParseResponseXML;
	}

}
