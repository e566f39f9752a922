/*
 * Order-creation body: inherited result fields plus the order data object.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.json.response.RetData;

public class MHCreatOrderResponseData extends RetData {
	public MHCreatOrderData data;
}
