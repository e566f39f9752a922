/*
 * Gson root pairing the shared header with the management page url body.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.json.response.MHHearderInfo;

/**
 * 管理页面的url
 */
public class MHManagePageUrlResponse extends MHHearderInfo {
	public MHManagePageUrlResponseData responseData;
}
