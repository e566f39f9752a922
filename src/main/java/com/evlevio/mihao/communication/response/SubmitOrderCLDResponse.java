/*
 * Reads the header through the inherited parsePublicXML, then takes OrderId from each Data
 * element, keeping the last one, and returns it through getOrderId.
 */
package com.evlevio.mihao.communication.response;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SubmitOrderCLDResponse extends Response {

	/**
	 * Stays null when the body has no Data element or the header step fails.
	 */
	private String orderId;
	
	@Override
	public boolean parseXML(String text) {
		boolean isSuccess = false;
		try {
			isSuccess = parsePublicXML(text);
		} catch (Exception e) {
			setIsSuccess(false);
			setResultCode("002");
			setResultDesc("解析失败");
			return false;
		}

		if (isSuccess) {
			try {
				Document document = getDocument(text);
				Element rootElement = document.getDocumentElement();

				NodeList dataNodeList = rootElement
						.getElementsByTagName("Data");
				for (int i = 0; i < dataNodeList.getLength(); i++) {
					Element innerElement = (Element) dataNodeList.item(i);
					orderId = getNodeValue(innerElement, "OrderId");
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
		// The header result. A body parse error only sets the stored flag and code "002".
		return isSuccess;
	}

	public String getOrderId() {
		return orderId;
	}

	@Override
	public String toString() {
		return "SubmitOrderCLDResponse [orderId=" + orderId + "]";
	}

}
