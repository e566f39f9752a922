/*
 * Sends user feedback through the "feedback" call. The user id, content, phone number and virtual
 * number are put, and the reply is parsed into a new FeedbackResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.FeedbackResponse;

/**
 * 客户反馈信息
 */
public class FeedbackRequest extends Request<FeedbackResponse> {

	public FeedbackRequest() {
		getHeaderInfos().setCode("feedback");
	}

	public void setUserId(String UserId) {
		// Only "UserId" is capitalized. The content, phoneNum and virtualNo keys start in
		// lowercase.
		put("UserId", UserId);
	}

	public void setContent(String Content) {
		put("content", Content);
	}

	public void setPhoneNum(String PhoneNum) {
		put("phoneNum", PhoneNum);
	}

	public void setVirtualNo(String VirtualNo) {
		put("virtualNo", VirtualNo);
	}

	@Override
	public FeedbackResponse getResponse() {
		FeedbackResponse response = new FeedbackResponse();
		response.parseXML(httpPost());
		return response;
	}

}
