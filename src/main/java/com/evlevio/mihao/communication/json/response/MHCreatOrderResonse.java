/*
 * Header plus an order-creation payload of type MHCreatOrderResponseData from the response
 * package.
 */
package com.evlevio.mihao.communication.json.response;

import com.evlevio.mihao.communication.response.MHCreatOrderResponseData;

public class MHCreatOrderResonse extends MHHearderInfo {
	public MHCreatOrderResponseData responseData;
}
