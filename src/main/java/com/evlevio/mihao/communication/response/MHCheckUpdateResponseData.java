/*
 * Version-check body: inherited result fields plus the update details object.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.json.response.RetData;

public class MHCheckUpdateResponseData extends RetData {
	public MHCheckUpdateData data;
}
