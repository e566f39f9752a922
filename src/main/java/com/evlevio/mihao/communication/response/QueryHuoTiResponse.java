/*
 * Parses a JSON reply with Gson into QueryHuoTiManagerResponse and copies its result code,
 * description, attach value and four data fields onto this Response. The header code and reason
 * are set first, then parsePublicXML decides whether the body is used at all. Success depends only
 * on the body result code being 0000. Any exception, including a missing header or body, marks the
 * response failed with code 002.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.ResultCodeMapper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;

public class QueryHuoTiResponse extends Response {

	public String dqId = "";
	public String name = "";
	public String idCard = "";
	public String huoTiStatus;
	
	 @Override
	 public boolean parseXML(String retString) {
	        QueryHuoTiManagerResponse info = null;
	        boolean result = false;
	        try {
	        	 Gson gson = new GsonBuilder().create();
		          Type type = new TypeToken<QueryHuoTiManagerResponse>() {
					}.getType();
					// gson is always a Gson here, so the instrumentation wrapper's fromJson is the
					// branch that runs.
					info = (QueryHuoTiManagerResponse) (!(gson instanceof Gson) ? gson.fromJson(retString, type)
							: NBSGsonInstrumentation.fromJson(gson, retString, type));

					// Seeds the result code and description from the header, so parsePublicXML and
					// the failure branch see them.
					setResultCode(info.headerInfos.code); 
					setResultDesc(info.headerInfos.reason);
	        	
                // The base-class check runs on the same JSON string; its result is what this
                // method returns, whatever the body holds.
                result = parsePublicXML(retString);
			    if (result) {
				    // The body's result code replaces the header code, so success here means the
				    // body code equals 0000.
				    setIsSuccess("0000".equals(info.responseData.resultCode));
				    setAttach(info.responseData.attach);
				    setResultCode(info.responseData.resultCode);
				    setResultDesc(info.responseData.resultDesc);
				    // An empty body description is replaced by the text ResultCodeMapper gives for
				    // the result code.
				    if ("".equals(getResultDesc())) {
					    setResultDesc(ResultCodeMapper.describe(getResultCode())); // 假如返回结果仍然為空,則依據返回碼匹配
				    }

				    // The data fields are copied only on success; on failure they keep their
				    // defaults: empty strings, and null for huoTiStatus.
				    if (isSuccess()) {
				    	huoTiStatus = info.responseData.data.huoTiStatus;
						    dqId = info.responseData.data.dqId;
						    name = info.responseData.data.name;
						    idCard = info.responseData.data.idCard;
				    }
			    } else {
				    // Failure keeps the header reason as the description but forces the code to
				    // 002.
				    setIsSuccess(false);
				    setResultCode("002");
				    setResultDesc(info.headerInfos.reason);
			    }

            } catch (Exception e) {
	            // The description comes from the shared communication manager's exception text
	            // rather than from the reply.
	            setIsSuccess(false);
	            setResultCode("002");
	            setResultDesc(MyApplication.communicationManager.exceptionDesc);
	        }
	        return result;
	    }

}
