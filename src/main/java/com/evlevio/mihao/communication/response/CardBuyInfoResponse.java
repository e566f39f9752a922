/*
 * Reads a reply whose Data element holds a card number and a card password into CardNo and
 * CardPwd. The DOM pass runs only after the shared header parse succeeds. When several Data
 * elements appear, the last one's values are kept.
 */
package com.evlevio.mihao.communication.response;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CardBuyInfoResponse extends Response{

	public String CardNo;
	public String CardPwd;
	
	@Override
	public boolean parseXML(String xmlData) {
		try {
			boolean parseResult = parsePublicXML(xmlData);

			if (parseResult) {
				try {
					Document doc = getDocument(xmlData);
					Element ele = doc.getDocumentElement();
					NodeList dataList = ele.getElementsByTagName("Data");
					
					for (int i = 0; i < dataList.getLength(); i++) {
						Element dataNode = (Element) dataList.item(i);
						CardNo = getNodeValue(dataNode, "CardNo");
						CardPwd = getNodeValue(dataNode, "CardPwd");
					}
					// Code 0000 marks success; any other code leaves the success flag untouched
					// here, while the values read above stay in place.
					if (getResultCode().equals("0000")) {
						setIsSuccess(true);
					}
				} catch (Exception e) {	
					setIsSuccess(false);
					setResultCode("002");
					setResultDesc("解析失败");
				}
			}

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
		return "BuyCardResponse [CardNo=" + CardNo
				+ ", CardPwd=" + CardPwd
				+ "]";
	}
	
}
