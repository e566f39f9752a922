/*
 * Gson root for a version-check reply: shared header plus response data.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.json.response.MHHearderInfo;

public class MHCheckUpdateResponse extends MHHearderInfo {
	public MHCheckUpdateResponseData responseData;
}
