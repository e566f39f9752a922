/*
 * Queries the "cxblConfig" call with phone number, shop id and phone type, each put under a
 * capitalized key. The reply is parsed into a new CxblConfigResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.CxblConfigResponse;

/**
 * cxbl配置查询
 */
public class CxblConfigRequest extends Request<CxblConfigResponse> {

	public CxblConfigRequest() {
		getHeaderInfos().setCode("cxblConfig");
	}

	public void setPhoneNum(String phoneNum) {
		// The key is spelled "PhoneNum" here, not "PhoneNumber".
		put("PhoneNum", phoneNum);
	}

	public void setShopId(String shopId) {
		put("ShopId", shopId);
	}

	public void setPhoneType(String phoneType) {
		put("PhoneType", phoneType);
	}

	@Override
	public CxblConfigResponse getResponse() {
		CxblConfigResponse response = new CxblConfigResponse();
		response.parseXML(httpPost());
		return response;
	}

}
