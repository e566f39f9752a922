/*
 * Response whose payload class adds no fields, leaving only the header and RetData's members.
 */
package com.evlevio.mihao.communication.json.response;

public class MHEditDistinguishCallResponse extends  MHHearderInfo {

	public static class MHEditDistinguishCallResponseData extends RetData{

	}
	public MHEditDistinguishCallResponseData responseData;
}
