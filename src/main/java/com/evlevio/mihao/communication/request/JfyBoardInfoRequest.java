/*
 * Wraps the jfyBoardInfo call: the constructor tags the header with that code, setPhoneNum adds
 * the one parameter, and getResponse posts and parses the reply.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.JfyBoardInfoResponse;

public class JfyBoardInfoRequest extends Request<JfyBoardInfoResponse> {

    public JfyBoardInfoRequest() {
	super();

	getHeaderInfos().setCode("jfyBoardInfo");
    }

    public void setPhoneNum(String phoneNum) {
	put("PhoneNum", phoneNum);
    }

    @Override
    public JfyBoardInfoResponse getResponse() {
	JfyBoardInfoResponse response = new JfyBoardInfoResponse();
	// Every call posts again.
	response.parseXML(httpPost());

	return response;
    }

}
