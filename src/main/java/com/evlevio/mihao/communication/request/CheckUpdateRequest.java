/*
 * Sends "versionUpdateInfo" with no parameters of its own and parses the httpPost result into a
 * CheckUpdateResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.CheckUpdateResponse;

public class CheckUpdateRequest extends Request<CheckUpdateResponse>{

	public CheckUpdateRequest() {
		super();
		getHeaderInfos().setCode("versionUpdateInfo");
	}

	@Override
	public CheckUpdateResponse getResponse() {
		 CheckUpdateResponse response=new CheckUpdateResponse();
		 response.parseXML(httpPost());;
		 return response;
	}
	
}
