/*
 * Gives the share reply's RetData status fields an empty MHWeixinAddShareData payload.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.json.response.RetData;

public class MHWeixinAddShareManageResponseData extends RetData {
	public MHWeixinAddShareData data;
}
