/*
 * Gson target for the URL reply, adding an MHWeixinManageUrlResponseData body to the inherited
 * headerInfos.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.json.response.MHHearderInfo;

public class MHWeixinManageUrlResponse extends MHHearderInfo {
	
	public MHWeixinManageUrlResponseData responseData;
	
}
