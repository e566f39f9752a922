/*
 * Deletes call records under the header code "delCallRecords". Each setter puts its value under a
 * lowercase camel-case key that matches its suffix, and getResponse parses the httpPost result
 * into a new DeleteCallLogResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.DeleteCallLogResponse;

/**
 * 删除通话记录
 */
public class DeleteCalllogRequest extends Request<DeleteCallLogResponse> {
	public DeleteCalllogRequest() {
		getHeaderInfos().setCode("delCallRecords");
	}

	public void setphoneNo(String phoneNo) {
		put("phoneNo", phoneNo);
	}

	public void setvirtualNo(String virtualNo) {
		put("virtualNo", virtualNo);
	}

	public void setids(String ids) {
		// All record ids travel as one string under "ids". Any separator between them is up to the
		// caller.
		put("ids", ids);
	}

	public void setappType(String appType) {
		// The appType, appVersion, channel, version, model and extValue keys describe the calling
		// client, not the records.
		put("appType", appType);
	}

	public void setappVersion(String appVersion) {
		put("appVersion", appVersion);
	}

	public void setchannel(String channel) {
		put("channel", channel);
	}

	public void setversion(String version) {
		put("version", version);
	}

	public void setmodel(String model) {
		put("model", model);
	}

	public void setextValue(String extValue) {
		put("extValue", extValue);
	}

	@Override
	public DeleteCallLogResponse getResponse() {
		DeleteCallLogResponse response = new DeleteCallLogResponse();
		response.parseXML(httpPost());
		return response;
	}
}
