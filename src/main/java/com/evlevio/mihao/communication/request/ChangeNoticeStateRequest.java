/*
 * Sends "changeNoticeStatus" with one numeric id and parses the httpPost result into a
 * ChangeNoticeStateResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.ChangeNoticeStateResponse;

public class ChangeNoticeStateRequest extends Request<ChangeNoticeStateResponse>{
	/**
         * 添加接口参数：
           1.id  唯一标识id
	 */

	public ChangeNoticeStateRequest() {
		super();
		getHeaderInfos().setCode("changeNoticeStatus");
	}
 
	public void setId(String id){
		// The id is parsed to an int, so "42" is sent as 42, while null or non-digit text throws
		// NumberFormatException.
		put("id", Integer.parseInt(id));
	}
    
	@Override
	public ChangeNoticeStateResponse getResponse() {
		ChangeNoticeStateResponse response =new ChangeNoticeStateResponse();
		response.parseXML(httpPost());
		return response;
	}
}
