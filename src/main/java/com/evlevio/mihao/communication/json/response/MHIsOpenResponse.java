/*
 * Response reporting an open status as a single string at responseData.data.status; the values it
 * may take are not constrained here.
 */
package com.evlevio.mihao.communication.json.response;

import java.io.Serializable;

public class MHIsOpenResponse extends MHHearderInfo {
	
	public static class MHIsOpenResponseInfo implements Serializable {
        public String status;
    }

	
	public static class MHIsOpenResponseData extends RetData {
		public MHIsOpenResponseInfo data;
	}
	
	public MHIsOpenResponseData responseData;
	
	
}
