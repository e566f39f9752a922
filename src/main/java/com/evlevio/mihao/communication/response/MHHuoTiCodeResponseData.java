/*
 * HuoTi code body: inherited result fields plus the data holding dqId.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.json.response.RetData;

public class MHHuoTiCodeResponseData extends RetData {
	public MHHuoTiData data;
}
