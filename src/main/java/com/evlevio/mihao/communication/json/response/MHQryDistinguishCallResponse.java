/*
 * Call-setting query response: responseData.data holds the isSuspension, isPush and isMessage
 * flags as strings. Each starts empty, so an unset flag reads as "" rather than null.
 */
package com.evlevio.mihao.communication.json.response;

import java.io.Serializable;

public class MHQryDistinguishCallResponse extends MHHearderInfo{
	public static class MHQryDistinguishCallResponseInfo implements Serializable {
        public String isSuspension = "";
        public String isPush = "";
        public String isMessage = "";

	}
	public static class MHQryDistinguishCallResponseData extends RetData {
		public  MHQryDistinguishCallResponseInfo data;
	}
	
	public MHQryDistinguishCallResponseData responseData;
}
