/*
 * Customer lookup response: responseData.data gives the user id and an authenticate flag, which is
 * false when not set.
 */
package com.evlevio.mihao.communication.json.response;

import java.io.Serializable;

public class MHCustInfoResponse extends MHHearderInfo {
	public static class MHCustInfoResponseInfo implements Serializable {
		public String userId;
		public boolean authenticate;
	}
	public static class MHCustInfoResponseData extends RetData{
		public MHCustInfoResponseInfo data;
	}
	
	public MHCustInfoResponseData responseData;
	
}
