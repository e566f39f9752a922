/*
 * Wraps the jfyPayRecord call: a phone number and a month go in through the setters, then
 * getResponse posts and parses the reply.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.JfyPayRecordResponse;

public class JfyPayRecordRequest extends Request<JfyPayRecordResponse> {

    public JfyPayRecordRequest() {
	super();

	getHeaderInfos().setCode("jfyPayRecord");
    }

    public void setPhoneNum(String phoneNum) {
	put("PhoneNum", phoneNum);
    }
    
    public void setMonth(String month) {
	// Month is sent as the string given, with no format check here.
	put("Month", month);
    }
    @Override
    public JfyPayRecordResponse getResponse() {
	JfyPayRecordResponse response = new JfyPayRecordResponse();
	response.parseXML(httpPost());

	return response;
    }
}
