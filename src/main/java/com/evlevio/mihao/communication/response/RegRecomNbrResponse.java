/*
 * Header-only reply: parsePublicXML decides the return value, "0000" sets the stored flag, and an
 * exception yields "002" and false.
 */
package com.evlevio.mihao.communication.response;

public class RegRecomNbrResponse extends Response {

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
