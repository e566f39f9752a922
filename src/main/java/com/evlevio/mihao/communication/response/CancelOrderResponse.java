/*
 * Reads a header-only reply and marks success on code 0000. On an exception it returns false with
 * code 002 and the parse-exception description kept by the application's communication manager.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.common.MyApplication;

public class CancelOrderResponse extends Response {

	@Override
	public boolean parseXML(String xmlData) {
		boolean parseResult;
		try {
			parseResult = parsePublicXML(xmlData);

			if (getResultCode().equals("0000")) {
				setIsSuccess(true);
			}

			return parseResult;
		} catch (Exception e) {			
			setIsSuccess(false);
			setResultCode("002");
			setResultDesc(MyApplication.communicationManager.parseExceptionDesc);
			return false;
		}
	}
}
