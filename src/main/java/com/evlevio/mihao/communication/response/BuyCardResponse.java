/*
 * Reads an order reply into five string fields taken from the Data element: order id, price,
 * status, creation date and flow. The shared header parse must succeed before the DOM pass runs,
 * and success is set only on code 0000.
 */
package com.evlevio.mihao.communication.response;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class BuyCardResponse extends Response{

	public String orderId;
	public String orderPrice;
	public String orderStatus;
	public String orderCreatedDate;
	public String flow;
	
	@Override
	public boolean parseXML(String xmlData) {
		try {
			boolean parseResult = parsePublicXML(xmlData);

			if (parseResult) {
				try {
					Document doc = getDocument(xmlData);
					Element ele = doc.getDocumentElement();
					NodeList dataList = ele.getElementsByTagName("Data");
					
					// With several Data elements each pass overwrites the fields, so the last one
					// wins. With none, the fields keep their previous values, which are null on a
					// fresh object.
					for (int i = 0; i < dataList.getLength(); i++) {
						Element dataNode = (Element) dataList.item(i);
						orderId = getNodeValue(dataNode, "OrderId");
						orderPrice = getNodeValue(dataNode, "OrderPrice");
						orderStatus = getNodeValue(dataNode, "OrderStatus");
						orderCreatedDate = getNodeValue(dataNode, "OrderCreatedDate");
						flow = getNodeValue(dataNode, "Flow");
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

			// An error in the Data pass sets code 002, yet the header parse result is still
			// returned.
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
		return "BuyCardResponse [orderId=" + orderId
				+ ", orderPrice=" + orderPrice
				+ ", orderStatus=" + orderStatus
				+ ", orderCreatedDate=" + orderCreatedDate
				+ ", flow=" + flow
				+ "]";
	}
	
}
