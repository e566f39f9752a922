/*
 * Wraps the jfyFlowCardInfo call: the header code is set in the constructor, PhoneNum comes
 * through the setter, and getResponse posts.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.JfyFlowCardInfoResponse;

public class JfyFlowCardInfoRequest extends Request<JfyFlowCardInfoResponse> {

    public JfyFlowCardInfoRequest() {
	super();

	getHeaderInfos().setCode("jfyFlowCardInfo");
    }

    /**
     * 设置手机号码
     * 
     * @param phoneNum
     */
    public void setPhoneNum(String phoneNum) {
	put("PhoneNum", phoneNum);
    }

    @Override
    public JfyFlowCardInfoResponse getResponse() {
	JfyFlowCardInfoResponse response = new JfyFlowCardInfoResponse();
	// The reply from httpPost is parsed into a fresh response on each call.
	response.parseXML(httpPost());
	return response;
    }
}
