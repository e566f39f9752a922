/*
 * Gson root pairing the shared header with the HuoTi code response body.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.json.response.MHHearderInfo;

public class MHHuoTiCodeManagerResponse extends MHHearderInfo {
	public MHHuoTiCodeResponseData responseData;
}
