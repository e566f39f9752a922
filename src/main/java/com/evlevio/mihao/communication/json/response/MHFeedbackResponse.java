/*
 * Header plus a payload whose responseData.data is declared as an untyped Object.
 */
package com.evlevio.mihao.communication.json.response;

public class MHFeedbackResponse extends MHHearderInfo {
	public static class MHFeedbackResponseData extends RetData {
		public Object data;
	}
	
	public MHFeedbackResponseData responseData;
	
}
