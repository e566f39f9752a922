/*
 * Header plus an MHDeleteCalllogResponseData payload, which adds nothing to RetData.
 */
package com.evlevio.mihao.communication.json.response;

public class MHDeleteCalllogResponse extends MHHearderInfo {
	
	public MHDeleteCalllogResponseData responseData;
}
