/*
 * Parses the JSON reply to a payment request into the parameters the client needs to start
 * payment. Gson maps the input onto MHWxPayResponse, and the header code and reason are stored
 * first. If parsePublicXML accepts the input, the body's code, description and attach take their
 * place. The payment fields are filled only when the body code is "0000".
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.ResultCodeMapper;
import com.evlevio.mihao.communication.json.response.MHWxPayResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;

public class WxPayResponse extends Response {

	/**
	 * Each field starts as "" and is written only on success, so after a failed parse it keeps its
	 * earlier value.
	 */
	public String prepayId = "";
	public String appId = "";
	public String partnerId = "";
	public String nonceStr = "";
	public String sign = "";
	/**
	 * Capitalised because package is a reserved word in Java and cannot be used as a field name.
	 */
	public String Package = "";
	public String timestamp = "";
	
	@Override
	public boolean parseXML(String input) {
		boolean b = false;
		try {
				Gson gson = new GsonBuilder().create();
				Type type = new TypeToken<MHWxPayResponse>() {}.getType();
				MHWxPayResponse mHWxPayResponse = (MHWxPayResponse) NBSGsonInstrumentation.fromJson(gson, input, type);
				
				setResultCode(mHWxPayResponse.headerInfos.code);
				setResultDesc(mHWxPayResponse.headerInfos.reason);
				
				b = parsePublicXML(input);
				if (b) {
					// Success follows the body's result code alone and is decided before the
					// description is resolved.
					setIsSuccess("0000".equals(mHWxPayResponse.responseData.resultCode));
					
					setAttach(mHWxPayResponse.responseData.attach);
					
					setResultCode(mHWxPayResponse.responseData.resultCode);
					setResultDesc(mHWxPayResponse.responseData.resultDesc);
					// E.g. a body with resultCode "0000" and an empty resultDesc gets
					// ResultCodeMapper's text for "0000"; a null description is left as null.
					if ("".equals(getResultDesc())) {
						setResultDesc(ResultCodeMapper.getDescription(getResultCode()));
					}
					
					// Values are copied as they arrive, including null, and a missing data object
					// throws into the catch block.
					if(isSuccess()){
						prepayId = mHWxPayResponse.responseData.data.prepayId;
						appId = mHWxPayResponse.responseData.data.appId;
						partnerId = mHWxPayResponse.responseData.data.partnerId;
					
						nonceStr = mHWxPayResponse.responseData.data.nonceStr;
						sign = mHWxPayResponse.responseData.data.sign;
						Package = mHWxPayResponse.responseData.data.Package;
						
						timestamp = mHWxPayResponse.responseData.data.timestamp;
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

		// Returns the parsePublicXML result, so true can come back together with isSuccess false.
		return b;
	}

	@Override
	public String toString() {
		return "WxPayResponse [prepayId=" + prepayId
				+ ", appId=" + appId + ", partnerId=" + partnerId
				+ ", nonceStr=" + nonceStr
				+ ", sign=" + sign + ", Package=" + Package
				+ ", timestamp=" + timestamp + "]";
	}
	
	
}
