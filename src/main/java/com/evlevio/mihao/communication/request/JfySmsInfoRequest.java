/*
 * Wraps the jfySmsInfo call: the header code comes from the constructor, PhoneNum from the setter,
 * and getResponse parses the reply.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.JfySmsInfoResponse;

public class JfySmsInfoRequest extends Request<JfySmsInfoResponse> {

    public JfySmsInfoRequest() {
	super();

	getHeaderInfos().setCode("jfySmsInfo");
    }

    public void setPhoneNum(String phoneNum) {
	put("PhoneNum", phoneNum);
    }

    @Override
    public JfySmsInfoResponse getResponse() {
	JfySmsInfoResponse response = new JfySmsInfoResponse();
	// Posts again on every call.
	response.parseXML(httpPost());

	return response;
    }

}
