/*
 * Gson target for the share reply: the inherited headerInfos plus an
 * MHWeixinAddShareManageResponseData body.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.json.response.MHHearderInfo;

public class MHWeixinManageAddShareResponse extends MHHearderInfo {
	
	public MHWeixinAddShareManageResponseData responseData;
	
}
