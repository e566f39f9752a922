/*
 * Reads a reply that carries only the shared header. It returns the result of parsePublicXML and
 * marks success when the result code is 0000. Any exception gives code 002, the parse-failure
 * description and false.
 */
package com.evlevio.mihao.communication.response;

/**
 * 删除好友
 */
public class BrDelFriendResponse extends Response {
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
