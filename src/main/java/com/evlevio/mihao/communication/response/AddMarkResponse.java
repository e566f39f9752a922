/*
 * Parses a reply whose Data element returns a MarkId. The header goes through parsePublicXML
 * first, and an exception there returns false with code 002. Only a true result leads to a second
 * parse of the document for the body, and success is set only for result code 0000.
 */
package com.evlevio.mihao.communication.response;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AddMarkResponse extends Response {

	
	public String markId;
	
	@Override
	public boolean parseXML(String responseData) {

		boolean flag = false;
		try {
			flag = this.parsePublicXML(responseData);
		} catch (Exception e) {
			setIsSuccess(false);
			setResultCode("002");
			setResultDesc("\u89e3\u6790\u5931\u8d25");

			return false;
		}

		if (flag) {
			try {
				Document document = getDocument(responseData);
				Element root = document.getDocumentElement();

				NodeList data = root.getElementsByTagName("Data");
				for (int i = 0; i < data.getLength(); i++) {
					Element node = (Element) data.item(i);
					// Each Data element overwrites markId, so the last one wins; with no Data
					// element markId stays null.
					markId = getNodeValue(node, "MarkId");
				}
				if (getResultCode().equals("0000")) {
					setIsSuccess(true);
				}
			} catch (Exception e) {

				// This catch leaves flag true, so callers see failure only through isSuccess and
				// code 002.
				setIsSuccess(false);

				setResultCode("002");

				setResultDesc("\u89e3\u6790\u5931\u8d25");

			}
		}
		return flag;
	
		
	}

	/**
	 * toString方法
	 * 
	 * @return String
	 */
	public String toString() {
		return "AddMarkResponse [markId=" + markId + "]";
	}

}
