/*
 * Body of the huoTi JSON reply: the result fields of RetData plus the nested data object.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.json.response.RetData;

public class QueryHuoTiManagerResponseData extends RetData {
	public QueryHuoTiData data;
}
