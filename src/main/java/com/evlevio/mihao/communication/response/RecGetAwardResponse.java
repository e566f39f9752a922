/*
 * Reads only the common header through parsePublicXML and marks success on code "0000". Any
 * exception records code "002" and returns false.
 */
package com.evlevio.mihao.communication.response;

public class RecGetAwardResponse extends Response {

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
