/*
 * Adds an MHQryExPageData payload to the resultCode, resultDesc and attach fields inherited from
 * RetData.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.json.response.RetData;

public class MHQryExPageResponseData extends RetData{
	public MHQryExPageData	data;
	 
}
