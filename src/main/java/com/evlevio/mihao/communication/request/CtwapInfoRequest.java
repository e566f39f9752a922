/*
 * Sends the "ctwapInfo" call with no parameters and parses the httpPost result into a new
 * CtwapInfoResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.CtwapInfoResponse;

/**
 * ctwap信息
 */
public class CtwapInfoRequest extends Request<CtwapInfoResponse> {

	public CtwapInfoRequest() {
		getHeaderInfos().setCode("ctwapInfo");
	}

	@Override
	public CtwapInfoResponse getResponse() {
		// A new response object is built on each call.
		CtwapInfoResponse response = new CtwapInfoResponse();
		response.parseXML(httpPost());
		return response;
	}
}
