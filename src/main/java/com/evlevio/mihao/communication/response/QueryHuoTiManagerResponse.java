/*
 * Outer JSON shape of the huoTi query: the fields of MHHearderInfo, including headerInfos, plus
 * the responseData body that Gson fills.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.json.response.MHHearderInfo;

public class QueryHuoTiManagerResponse extends MHHearderInfo {
	public QueryHuoTiManagerResponseData responseData;
}
