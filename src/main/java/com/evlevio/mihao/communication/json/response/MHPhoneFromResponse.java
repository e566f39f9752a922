/*
 * Header plus an MHPhoneFromResponseData payload; toString shows only responseData, not the
 * header.
 */
package com.evlevio.mihao.communication.json.response;

public class MHPhoneFromResponse extends MHHearderInfo {
	
	public MHPhoneFromResponseData responseData;

	@Override
	public String toString() {
		return "MHPhoneFromResponse{" +
				"responseData=" + responseData +
				'}';
	}
}
