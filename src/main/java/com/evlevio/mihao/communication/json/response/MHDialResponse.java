/*
 * Dial response whose payload is a plain string, reached as responseData.data.
 */
package com.evlevio.mihao.communication.json.response;

import java.io.Serializable;

public class MHDialResponse extends MHHearderInfo implements Serializable {
	public MHDialResponseData responseData;
	public static class MHDialResponseData extends RetData{
		public String data;
	}
}
