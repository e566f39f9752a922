/*
 * Wraps the jfyServiceInfo call with a single PhoneNum parameter; getResponse posts it and parses
 * the reply.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.JfyServiceInfoResponse;

public class JfyServiceInfoRequest extends Request<JfyServiceInfoResponse> {

    public JfyServiceInfoRequest() {
	// The superclass no-arg constructor still runs first, implicitly, before the code is set.
	getHeaderInfos().setCode("jfyServiceInfo");
    }

    public void setPhoneNum(String phoneNum) {
	put("PhoneNum", phoneNum);
    }

    @Override
    public JfyServiceInfoResponse getResponse() {
	JfyServiceInfoResponse response = new JfyServiceInfoResponse();
	response.parseXML(httpPost());

	return response;
    }

}
