/*
 * Reads just the shared header through parsePublicXML and marks the stored flag on code "0000".
 * Exceptions set "002" and return false.
 */
package com.evlevio.mihao.communication.response;

public class ResetPswInfoResponse extends Response {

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
