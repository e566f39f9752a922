/*
 * Parses the JSON reply of the batch delete call for usage-detail records and keeps only status
 * information. After the header code and reason are stored and parsePublicXML accepts the header,
 * only the body code "0000" changes the state further. Failures use the communication manager's
 * parse-failure or parse-exception text with code "002".
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.ResultCodeMapper;
import com.evlevio.mihao.communication.json.response.MHDeleteCalllogResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;

/**
 * Title:批量删除使用详单记录接口Response<br>
 * Description:批量删除使用详单记录接口Response<br>
 */
public class XhDelUseDetailsTaskResponse extends Response {

	public XhDelUseDetailsTaskResponse() {
		super();
	}
	
	@Override
	public boolean parseXML(String content) {
		boolean isParseResponseXML = false;
		try {
			Gson gson = new GsonBuilder().create();
			Type mhDeleteCalllogResponseType = new TypeToken<MHDeleteCalllogResponse>(){}.getType();
			MHDeleteCalllogResponse mhDeleteCalllogResponse = (MHDeleteCalllogResponse) NBSGsonInstrumentation.fromJson(gson, content, mhDeleteCalllogResponseType);
			
			this.setResultCode(mhDeleteCalllogResponse.headerInfos.code);
			this.setResultDesc(mhDeleteCalllogResponse.headerInfos.reason);
			
			isParseResponseXML = this.parsePublicXML(content);
			if (isParseResponseXML) {
				// Only the "0000" branch sets anything. For any other body code this method does
				// not call setIsSuccess, and the result code and description keep the header
				// values stored above.
				if ("0000".equals(mhDeleteCalllogResponse.responseData.resultCode)) {
					this.setIsSuccess(true);
					
					this.setAttach(mhDeleteCalllogResponse.responseData.attach);
					this.setResultCode(mhDeleteCalllogResponse.responseData.resultCode);
					this.setResultDesc(mhDeleteCalllogResponse.responseData.resultDesc);
					// For "0000", an empty body description becomes the mapped text for that code;
					// otherwise the same body description is written a second time.
					this.setResultDesc(("".equals(this.getResultDesc()) ? 
							ResultCodeMapper.getDescByCode(this.getResultCode()) : (mhDeleteCalllogResponse.responseData.resultDesc)));
				}
			} else {
				this.setIsSuccess(false);
				this.setResultCode("002");
				this.setResultDesc(MyApplication.communicationManager.parseFailedDesc);
			}
		} catch (Exception e) {
			// Any exception, whether from the JSON parse or a missing headerInfos or responseData,
			// ends here with code "002".
			this.setIsSuccess(false);
			this.setResultCode("002");
			this.setResultDesc(MyApplication.communicationManager.parseExceptionDesc);
		}
		return isParseResponseXML;
	}

}
