/*
 * Wraps the jfyFlowInfo call with one PhoneNum parameter; it differs from the jfyFlowInfo2 request
 * only in header code and response type.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.JfyFlowInfoResponse;

public class JfyFlowInfoRequest extends Request<JfyFlowInfoResponse> {

    public JfyFlowInfoRequest() {
	super();

	getHeaderInfos().setCode("jfyFlowInfo");
    }

    public void setPhoneNum(String phoneNum) {
	put("PhoneNum", phoneNum);
    }

    @Override
    public JfyFlowInfoResponse getResponse() {
	JfyFlowInfoResponse response = new JfyFlowInfoResponse();
	// The output of httpPost goes straight into parseXML.
	response.parseXML(httpPost());
	return response;
    }

}
