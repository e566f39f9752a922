/*
 * Adds an MHUserInfoData payload to the resultCode, resultDesc and attach fields inherited from
 * RetData.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.json.response.RetData;

public class MHUserInfoResponseData extends RetData {
	public MHUserInfoData data;
}
