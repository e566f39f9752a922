/*
 * Header plus a payload whose data is an untyped Object and needs a cast before use.
 */
package com.evlevio.mihao.communication.json.response;

public class MHEditNickNameResponse extends MHHearderInfo {
	public static class MHEditNickNameResponseData extends RetData {
		public Object data;
	}
	public MHEditNickNameResponseData responseData;
}
