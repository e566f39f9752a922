/*
 * Deletes a callable time slot through the "delCallTime" call. It puts the user number and slot
 * id, then parses the httpPost result into a new DelCallTimeResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.DelCallTimeResponse;

/**
 * 可呼时段删除
 */
public class DelCallTimeRequest extends Request<DelCallTimeResponse> {

	public DelCallTimeRequest() {
		getHeaderInfos().setCode("delCallTime");
	}

	public void setUserNo(String userNo) {
		put("UserNo", userNo);
	}

	public void setTimeId(String timeId) {
		// TimeId picks which slot of the given UserNo is removed.
		put("TimeId", timeId);
	}

	@Override
	public DelCallTimeResponse getResponse() {
		DelCallTimeResponse response = new DelCallTimeResponse();
		response.parseXML(httpPost());
		return response;
	}

}
