/*
 * Response whose payload is typed as Object, so callers must cast or inspect it before use.
 */
package com.evlevio.mihao.communication.json.response;

public class MHDelOffAndOnSectionsResponse extends MHHearderInfo {
	
	public static class MHDelOffAndOnSectionsResponseData extends RetData {
		public Object data;
	}
	
	public MHDelOffAndOnSectionsResponseData responseData;
}
