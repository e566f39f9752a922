/*
 * Local-city body: inherited result fields plus the two city lists.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.json.response.RetData;

public class MHLocalCityResponseData extends RetData {
	public MHLocalCityData data;
}
