/*
 * Body of the ads-picture reply: inherited result fields plus the image list.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.json.response.RetData;

public class QueryAdsPicManagerResponseData extends RetData {
	public QueryAdsPicData data;
}
