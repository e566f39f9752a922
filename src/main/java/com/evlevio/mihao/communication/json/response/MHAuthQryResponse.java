/*
 * Response whose payload class declares no fields, so callers get only headerInfos and the members
 * inherited from RetData.
 */
package com.evlevio.mihao.communication.json.response;

import java.io.Serializable;

public class MHAuthQryResponse extends MHHearderInfo {
	public static class MHAuthQryResponseInfo implements Serializable{

	}
	public static class MHAuthQryResponseData extends RetData{
		public MHAuthQryResponseInfo data;
	}
	public MHAuthQryResponseData responseData;
}
