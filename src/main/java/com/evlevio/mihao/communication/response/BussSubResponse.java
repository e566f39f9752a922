/*
 * Reads a header-only reply: it returns the shared parse result, marks success on code 0000, and
 * on an exception sets code 002 and returns false.
 */
package com.evlevio.mihao.communication.response;

/**
 * 业务订阅
 */
public class BussSubResponse extends Response {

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
			setResultDesc("解析失败");
			return false;
		}
	}
}
