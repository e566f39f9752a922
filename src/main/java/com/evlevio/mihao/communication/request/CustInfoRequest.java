/*
 * Sends the customer-data query under the header code "custAuth". It uses lowercase keys, and the
 * reply is parsed into a new CustInfoResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.CustInfoResponse;

/**
 * 客户资料信息
 */
public class CustInfoRequest extends Request<CustInfoResponse> {

	public CustInfoRequest() {
		getHeaderInfos().setCode("custAuth");
	}

	public void setPhoneNbr(String phoneNbr) {
		// The phone number is stored under the generic key "account".
		put("account", phoneNbr);
	}

	public void setAccountType(String type) {
		put("accountType", type);
	}

	@Override
	public CustInfoResponse getResponse() {
		CustInfoResponse response = new CustInfoResponse();
		response.parseXML(httpPost());
		return response;
	}
}
