/*
 * Parses the XML reply of the 退网 call in two passes. parsePublicXML reads the shared part first.
 * Only when it returns true is the text parsed again to fill loginFailTime from the Data elements,
 * and success is set only when the result code is 0000.
 */
package com.evlevio.mihao.communication.response;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 
 * 退网
 */
public class YwUserRemoveResponse extends Response {
	public String loginFailTime = "";

	@Override
	public boolean parseXML(String xmlStr) {
		boolean isBaseSuccess = false;
		try {
			isBaseSuccess = parsePublicXML(xmlStr);
		} catch (Exception e) {
			super.setIsSuccess(false);
			super.setResultCode("002");
			super.setResultDesc("解析失败");
			return false;
		}
		if (isBaseSuccess) {
			try {
				Document document = super.getDocument(xmlStr);
				NodeList resultList = document.getDocumentElement().getElementsByTagName("Data");
				// With several Data elements the last one wins. With none, loginFailTime keeps its
				// previous value.
				for (int i = 0; i < resultList.getLength(); i++) {
					Element eNode = (Element) resultList.item(i);
					loginFailTime = getNodeValue(eNode, "LoginFailTime");
				}
				// isSuccess is set to true only for code 0000. For any other code this method
				// leaves it untouched.
				if (getResultCode().equals("0000")) {
					super.setIsSuccess(true);
				}
			} catch (Exception e) {
				// The return value comes only from the base parse, so a failure in this pass is
				// reported through isSuccess and code 002.
				super.setIsSuccess(false);
				super.setResultCode("002");
				super.setResultDesc("解析失败");
			}
		}
		return isBaseSuccess;
	}
}
