/*
 * Wraps the jfyFlowInfo2 call: the constructor sets that header code, setPhoneNum adds PhoneNum,
 * and getResponse posts and parses the reply.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.JfyFlowInfo2Response;

public class JfyFlowInfo2Request extends Request<JfyFlowInfo2Response> {

    public JfyFlowInfo2Request() {
	super();

	getHeaderInfos().setCode("jfyFlowInfo2");
    }

    public void setPhoneNum(String phoneNum) {
	put("PhoneNum", phoneNum);
    }

    @Override
    public JfyFlowInfo2Response getResponse() {
	JfyFlowInfo2Response response = new JfyFlowInfo2Response();
	// Each call posts again and yields a new response.
	response.parseXML(httpPost());

	return response;
    }
}
