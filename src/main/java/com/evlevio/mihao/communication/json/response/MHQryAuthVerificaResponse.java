/*
 * Identity-auth query response: responseData.data carries only isIdentityAuth, a string that
 * starts empty so an unset value reads as "".
 */
package com.evlevio.mihao.communication.json.response;

import java.io.Serializable;

public class MHQryAuthVerificaResponse extends MHHearderInfo {
	public static class MHQryAuthVerificaResponseInfo implements Serializable {
        public String isIdentityAuth = "";
	
	}
	public static class MHQryAuthVerificaResponseInfoData extends RetData {
		public  MHQryAuthVerificaResponseInfo data;
	}
	
	public  MHQryAuthVerificaResponseInfoData responseData;
	
}
