/*
 * Gson root pairing the shared header with the goout response body.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.json.response.MHHearderInfo;

public class MHGooutManageResponse extends MHHearderInfo {
	public MHGooutManageResponseData responseData;
}
