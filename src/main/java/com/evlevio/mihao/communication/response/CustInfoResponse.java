/*
 * Handles a reply that is JSON rather than XML. Gson maps it to MHCustInfoResponse, the header
 * code and reason are set, and parsePublicXML then checks the string. After that the body's result
 * code decides isSuccess and whether the authentication flag and user id are copied. Any
 * exception, including a missing section, reports code 002 with the shared parse error message.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.ResultCodeMapper;
import com.evlevio.mihao.communication.json.response.MHCustInfoResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

/**
 * 功能描述: 获取顾客信息
 */
public class CustInfoResponse extends Response {
	/**
	 * cust_Name and numberStatus are not assigned by parseXML and stay empty strings unless set
	 * elsewhere.
	 */
	public String cust_Name="";
	public String numberStatus="";
	public boolean authenticate;
	public String userId;
	
	@Override
	public boolean parseXML(String xml) {
		boolean success = false;
		// 返回值为json，用gson解析
		try {
			Gson g = new GsonBuilder().create();
			
			MHCustInfoResponse response = (MHCustInfoResponse) NBSGsonInstrumentation.fromJson(g, xml, new TypeToken<MHCustInfoResponse>(){}.getType());
			setResultCode(response.headerInfos.code);
			setResultDesc(response.headerInfos.reason);
			
			success = parsePublicXML(xml);
			
			if(! success){
				setIsSuccess(false);
				setResultCode("002");
				setResultDesc(response.headerInfos.reason);
			}else{
				setIsSuccess("0000".equals(response.responseData.resultCode));
				setAttach(response.responseData.attach);
				setResultCode(response.responseData.resultCode);
				setResultDesc(response.responseData.resultDesc);
				
				// A blank body description is replaced by ResultCodeMapper's text for the code;
				// for example resultCode 0000 with resultDesc "" takes the mapped text for 0000.
				if("".equals(getResultDesc()))
				{
					setResultDesc(ResultCodeMapper.getDesc(getResultCode()));
				}
				
				if(isSuccess())
				{
					authenticate=response.responseData.data.authenticate;
					userId=response.responseData.data.userId;
				}
			}
		}catch(Exception e){
			setIsSuccess(false);
			setResultCode("002");
			setResultDesc(MyApplication.communicationManager.parseErrorMessage);
		}
		
		return success;
	}
	
	@Override
	public String toString() {
		return "CustInfoResponse [cust_Name=" + cust_Name + ", numberStatus="
				+ numberStatus + ", authenticate=" + authenticate + ", userId="
				+ userId + "]";
	}
}
