/*
 * Gson root pairing the shared header with the HuoTi auth response body.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.json.response.MHHearderInfo;

public class MHHuoTiAuthManagerResponse extends MHHearderInfo {
	public MHHuoTiAuthResponseData responseData;
}
