/*
 * Requests "applyVirtualNo" with a user number and a virtual number, both stored as string
 * parameters, and parses the httpPost result into an ApplyVirtualNoResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.ApplyVirtualNoResponse;

public class ApplyVirtualNoRequest  extends Request<ApplyVirtualNoResponse>{

	public ApplyVirtualNoRequest(){
		super();
		getHeaderInfos().setCode("applyVirtualNo");
	}
	
	/**
	 * 	添加接口参数：
	 * 		1.UserNo 	用户标识	我需要：1.用户标识
	 * 		2.VirtualNo 	号码	我需要：1.号码
	 */ 
	
	public void setUserNo(String userNo){
		put("UserNo",userNo);
	}

	public void setVirtualNo(String virtualNo){
		put("VirtualNo",virtualNo);
	}

	@Override
	public ApplyVirtualNoResponse getResponse() {
		// A new response is built on every call rather than kept on the request.
		ApplyVirtualNoResponse response=new ApplyVirtualNoResponse();
		response.parseXML(httpPost());
		return response;
	}
}
