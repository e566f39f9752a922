/*
 * Asks the "custServiceAreaCode" call for the home area of a phone number. It puts only "PhoneNbr"
 * and parses the reply into a new CustServiceAreaCodeResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.CustServiceAreaCodeResponse;

/**
 * 根据手机号码获取归属地
 */
public class CustServiceAreaCodeRequest extends Request<CustServiceAreaCodeResponse> {

	public CustServiceAreaCodeRequest() {
		getHeaderInfos().setCode("custServiceAreaCode");
	}

	public void setPhoneNbr(String phoneNbr) {
		// This is the only parameter this call sets.
		put("PhoneNbr", phoneNbr);
	}

	@Override
	public CustServiceAreaCodeResponse getResponse() {
		CustServiceAreaCodeResponse response = new CustServiceAreaCodeResponse();
		response.parseXML(httpPost());
		return response;
	}
}
