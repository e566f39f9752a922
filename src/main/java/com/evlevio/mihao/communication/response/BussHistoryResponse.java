/*
 * Parses a history reply in which each Data element supplies TotalCount and a set of Item
 * elements. Each Item is copied field by field into a BussHistoryItem and appended to
 * bussHistoryItems. The shared header parse gates the DOM pass, and success needs code 0000.
 * getTotalCount turns the stored count text into a number.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.response.model.BussHistoryItem;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class BussHistoryResponse extends Response {
	/**
	 * Raw text of the last Data element's TotalCount; stays empty when the reply has no Data
	 * element.
	 */
	public String mTotalCount = "";
	public List<BussHistoryItem> bussHistoryItems = new ArrayList<BussHistoryItem>();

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
						mTotalCount = getNodeValue(dataNode, "TotalCount");
						// The Item lookup is scoped to this Data element, but getElementsByTagName
						// also matches Item elements nested at any depth below it.
						NodeList orderList = dataNode.getElementsByTagName("Item");
						for (int j = 0; j < orderList.getLength(); j++) {
							BussHistoryItem item = new BussHistoryItem();
							Element orderNode = (Element) orderList.item(j);
							item.order_id = getNodeValue(orderNode, "Order_id");
							item.user_id = getNodeValue(orderNode, "User_id");
							item.phone_number = getNodeValue(orderNode, "Phone_number");
							item.city_code = getNodeValue(orderNode, "City_code");
							item.cust_name = getNodeValue(orderNode, "Cust_name");
							item.product_name = getNodeValue(orderNode, "Product_name");
							item.product_nbr = getNodeValue(orderNode, "Product_nbr");
							item.ts_gs_code = getNodeValue(orderNode, "Ts_gs_code");
							item.typeString = getNodeValue(orderNode, "TypeString");
							item.state = getNodeValue(orderNode, "State");
							item.create_time = getNodeValue(orderNode, "Create_time");
							// Items are appended; this method never clears the list, so parsing
							// twice into one object keeps the earlier items.
							bussHistoryItems.add(item);
						}
					}
					if (getResultCode().equals("0000")) {
						setIsSuccess(true);
					}
				} catch (Exception e) {					
					setIsSuccess(false);
					setResultCode("002");
					setResultDesc("解析失败");
					e.printStackTrace();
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

	/**
	 * Returns 0 when the stored text is not a whole number: for example "" gives 0 and "25" gives
	 * 25. The exception is printed rather than thrown.
	 */
	public int getTotalCount() {
		int result = 0;
		try {
			result = Integer.valueOf(mTotalCount);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	@Override
	public String toString() {
		return "BussHistoryResponse [totalCount=" + mTotalCount + ", bussHistoryItems=" + bussHistoryItems + "]";
	}
}
