/*
 * Posts a request carrying only UserId under code signScore and parses the reply into a
 * SignScoreResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.SignScoreResponse;

/**
 * 签到加积分
 */
public class SignScoreRequest extends Request<SignScoreResponse> {

	public SignScoreRequest() {
		getHeaderInfos().setCode("signScore");
	}
	
	public void setUserId(String userId) {
		put("UserId", userId);
	}
	

	@Override
	public SignScoreResponse getResponse() {
		SignScoreResponse response  = new SignScoreResponse();
    	response.parseXML(httpPost());
        return response;
	}
	
}
