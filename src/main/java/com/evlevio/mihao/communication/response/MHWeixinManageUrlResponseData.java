/*
 * Adds an MHWeixinUrlData payload to the RetData resultCode, resultDesc and attach fields.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.json.response.RetData;

public class MHWeixinManageUrlResponseData extends RetData{
	public MHWeixinUrlData	data;
	 
}
