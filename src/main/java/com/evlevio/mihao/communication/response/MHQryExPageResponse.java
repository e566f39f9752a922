/*
 * Pairs the headerInfos inherited from MHHearderInfo with an MHQryExPageResponseData body.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.json.response.MHHearderInfo;

public class MHQryExPageResponse extends MHHearderInfo {
	public MHQryExPageResponseData	responseData;
}
