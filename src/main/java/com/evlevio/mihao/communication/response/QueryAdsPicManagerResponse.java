/*
 * Gson target for the ads-picture reply; the header comes from the parent type, responseData holds
 * the body.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.json.response.MHHearderInfo;

public class QueryAdsPicManagerResponse extends MHHearderInfo {
	public QueryAdsPicManagerResponseData responseData;
}
