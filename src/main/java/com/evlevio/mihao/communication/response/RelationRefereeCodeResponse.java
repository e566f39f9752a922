/*
 * Checks only the common header through parsePublicXML and flags success on "0000". On any
 * exception it stores code "002" and returns false.
 */
package com.evlevio.mihao.communication.response;

public class RelationRefereeCodeResponse  extends Response {

	@Override
	public boolean parseXML(String text) {
		boolean isSuccess = false;
		
		try {
			isSuccess = parsePublicXML(text);
			if(getResultCode().equals("0000")) {
				setIsSuccess(true);
			}
		} catch (Exception e) {
			setIsSuccess(false);
			setResultCode("002");
			setResultDesc("解析失败");
			isSuccess = false;
		}
		return isSuccess;
	}

}
