/*
 * Builds an "addCallTime" request: the setters store the user number, time type and start and end
 * times as string parameters, and getResponse runs httpPost and parses its result into a new
 * AddCallTimeResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.AddCallTimeResponse;

public class AddCallTimeRequest extends Request<AddCallTimeResponse> {

	public AddCallTimeRequest() {
		super();
		getHeaderInfos().setCode("addCallTime");
	}

	/**
	 * 添加接口参数：1.UserNo 用户标识 我需要：1.拨打的电话号码 2.TimeType:通话类型 我需要：1.标识 3.StartTime 开始时间
	 * 我需要：1.开始时间 4.EndTime 结束时间 我需要：1.结束时间
	 */

	public void setUserNo(String userNo) {
		put("UserNo", userNo);
	}

	public void setTimeType(String timeType) {
		put("TimeType", timeType);
	}

	public void setStartTime(String startTime) {
		put("StartTime", startTime);
	}

	public void setEndTime(String endTime) {
		put("EndTime", endTime);
	}

	@Override
	public AddCallTimeResponse getResponse() {
		AddCallTimeResponse response = new AddCallTimeResponse();
		// Each call runs httpPost again and returns a separate response object, so results are
		// never kept on the request.
		response.parseXML(httpPost());
		return response;
	}

}
