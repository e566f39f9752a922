/*
 * Wraps the jfyVoiceInfo call: the header code is set in the constructor, PhoneNum comes from
 * setPhoneNum, and getResponse posts and parses the reply.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.JfyVoiceInfoResponse;

public class JfyVoiceInfoRequest extends Request<JfyVoiceInfoResponse> {

    public JfyVoiceInfoRequest() {
	super();

	getHeaderInfos().setCode("jfyVoiceInfo");
    }

    public void setPhoneNum(String phoneNum) {
	put("PhoneNum", phoneNum);
    }

    @Override
    public JfyVoiceInfoResponse getResponse() {
	JfyVoiceInfoResponse response = new JfyVoiceInfoResponse();
	// Each call returns a new response.
	response.parseXML(httpPost());

	return response;
    }

}
