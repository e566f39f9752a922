/*
 * Has no body to read: parsePublicXML's result is returned, code "0000" sets the stored flag, and
 * any exception gives "002" and false.
 */
package com.evlevio.mihao.communication.response;

public class RecGetRandomResponse extends Response {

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
