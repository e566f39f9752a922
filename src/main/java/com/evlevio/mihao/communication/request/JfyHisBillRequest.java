/*
 * Wraps the jfyHisBill call, which takes four parameters, PhoneNum, Type, Month and Random, each
 * stored by its own setter before getResponse posts.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.JfyHisBillResponse;

public class JfyHisBillRequest extends Request<JfyHisBillResponse> {

    public JfyHisBillRequest() {
	super();

	getHeaderInfos().setCode("jfyHisBill");
    }

    public void setPhoneNum(String phoneNum) {
	put("PhoneNum", phoneNum);
    }
    
    public void setType(String type) {
	// All values are passed as strings, so the caller formats them.
	put("Type", type);
    }
    
    public void setMonth(String month) {
	put("Month", month);
    }
    
    public void setRandom(String random) {
	put("Random", random);
    }

    @Override
    public JfyHisBillResponse getResponse() {
	JfyHisBillResponse response = new JfyHisBillResponse();
	response.parseXML(httpPost());

	return response;
    }
}
