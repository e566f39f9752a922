/*
 * Goout body: inherited result code, description and attach plus empty data.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.json.response.RetData;

public class MHGooutManageResponseData extends RetData {
	public MHGooutData data;
}
