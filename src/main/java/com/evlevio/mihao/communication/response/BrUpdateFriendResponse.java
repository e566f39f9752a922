/*
 * Reads a reply whose Data element carries a BirthdayId and stores that value in birthdayId. The
 * shared header parse runs first. Only when it succeeds is the XML parsed as a DOM, with each Data
 * element read in turn, so the last one wins. Success also requires result code 0000.
 */
package com.evlevio.mihao.communication.response;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 更新好友
 */
public class BrUpdateFriendResponse extends Response {
	/**
	 * 生日节点ID
	 */
	public String birthdayId;

	@Override
	public boolean parseXML(String xmlData) {
		boolean parseResult;
		try {
			parseResult = parsePublicXML(xmlData);

			if (parseResult) {
				try {
					Document doc = getDocument(xmlData);
					Element ele = doc.getDocumentElement();
					NodeList orderList = ele.getElementsByTagName("Data");

					for (int i = 0; i < orderList.getLength(); i++) {
						Element orderNode = (Element) orderList.item(i);
						birthdayId = getNodeValue(orderNode, "BirthdayId");
					}

					if (getResultCode().equals("0000")) {
						setIsSuccess(true);
					}
				} catch (Exception e) {					
					setIsSuccess(false);
					setResultCode("002");
					setResultDesc("解析失败");
				}
			}

			// An error in the Data pass sets code 002, but the returned value is still the header
			// parse result.
			return parseResult;
		} catch (Exception e) {			
			setIsSuccess(false);
			setResultCode("002");
			setResultDesc("解析失败");
			return false;
		}
	}

	@Override
	public String toString() {
		return "BrUpdateFriendResponse [birthdayId=" + birthdayId + "]";
	}
}
