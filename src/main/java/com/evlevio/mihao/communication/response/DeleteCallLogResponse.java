/*
 * Decodes the reply text as JSON into MHDeleteCalllogResponse and copies the header code and
 * reason into the base result fields. It then lets parsePublicXML judge the same text. When that
 * passes and the body's resultCode is "0000", success is set and the body's attach, code and
 * description replace the header values; an empty description is filled from ResultCodeMapper.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.ResultCodeMapper;
import com.evlevio.mihao.communication.json.response.MHDeleteCalllogResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;

public class DeleteCallLogResponse extends Response {
	@Override
	public boolean parseXML(String xml) {
		boolean flag=false;
		try {
		    Gson gson = new GsonBuilder().create();
		    Type listType = new TypeToken<MHDeleteCalllogResponse>() {}.getType();
		    
		    // A null headerInfos or responseData makes the field reads below throw, which lands in
		    // the catch and yields code "002".
		    MHDeleteCalllogResponse mhDeleteCallLogResponse = (MHDeleteCalllogResponse) NBSGsonInstrumentation.fromJson(gson, xml, listType);
		    
		    this.setResultCode(mhDeleteCallLogResponse.headerInfos.code);
	        this.setResultDesc(mhDeleteCallLogResponse.headerInfos.reason);
		    
	        
	        Logger.log("MHDeleteCalllogResponse", "" + mhDeleteCallLogResponse.responseData);
			flag = this.parsePublicXML(xml);
			if(flag){
			    // A body code other than "0000" sets no success flag and leaves the result fields
			    // as they stood after parsePublicXML.
			    if ("0000".equals(mhDeleteCallLogResponse.responseData.resultCode))
			    {
			        this.setIsSuccess(true);
			        this.setAttach(mhDeleteCallLogResponse.responseData.attach);
			        this.setResultCode(mhDeleteCallLogResponse.responseData.resultCode);
		              this.setResultDesc(mhDeleteCallLogResponse.responseData.resultDesc);
			        // For example, body code "0000" with an empty resultDesc ends with the
			        // description ResultCodeMapper gives for "0000".
			        if ("".equals(getResultDesc())) {
			              this.setResultDesc(ResultCodeMapper.getDescription(getResultCode()));
			            } else {
			              this.setResultDesc(mhDeleteCallLogResponse.responseData.resultDesc);
			            }
			    }
			}else{
			      this.setIsSuccess(false);
			      this.setResultCode("002");
			      this.setResultDesc(MyApplication.communicationManager.publicXmlErrorDesc);
			}
			
		} catch (Exception e) {
	          this.setIsSuccess(false);
	          this.setResultCode("002");
	          this.setResultDesc(MyApplication.communicationManager.parseErrorDesc);
		}
		return flag;
	}
}
