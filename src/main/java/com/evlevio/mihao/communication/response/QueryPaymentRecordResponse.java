/*
 * Reads an XML payment-record reply into a list of QueryPaymentRecordItem objects, one per Item
 * element, each holding amount, paid time and payment method strings. parseXML checks the shared
 * header first, then builds the list from the DOM, and getItems returns it.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.response.model.QueryPaymentRecordItem;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class QueryPaymentRecordResponse extends Response {
	private List<QueryPaymentRecordItem> items;
	@Override
	public boolean parseXML(String retString) {
		boolean isprasesuc;
		try {
			isprasesuc = parsePublicXML(retString);
		} catch (Exception e) {
			setIsSuccess(false);
			setResultCode("002");
			setResultDesc("解析失败");
			return false;
		}
		if (isprasesuc) {
			try {
				Document retDoc = getDocument(retString);
				Element rootElement = retDoc.getDocumentElement();
				NodeList nodes = rootElement.getElementsByTagName("Item");
				// The list is created only after the header parses, so getItems returns null
				// before parsing or after a header failure, and an empty list when there are no
				// Item elements.
				items = new ArrayList<QueryPaymentRecordItem>();
				for (int i = 0; i < nodes.getLength(); i++) {
					Element node_item = (Element) nodes.item(i);
					QueryPaymentRecordItem item = new QueryPaymentRecordItem();
					String PaymentAmount = getNodeValue(node_item, "PaymentAmount");
					String PaidTime = getNodeValue(node_item, "PaidTime");
					String PaymentMethod = getNodeValue(node_item, "PaymentMethod");
					item.paidTime = PaidTime;
					item.paymentAmount = PaymentAmount;
					item.paymentMethod = PaymentMethod;
					items.add(item);
				}
				// Success needs the exact code 0000; a body exception below sets failure and code
				// 002 instead.
				if (getResultCode().equals("0000")) {
					setIsSuccess(true);
				}
			} catch (Exception e) {
				setIsSuccess(false);
				setResultCode("002");
				setResultDesc("解析失败");
			}
		}
		// Returns the header parse result even if the item loop threw.
		return isprasesuc;
	}
	public List<QueryPaymentRecordItem> getItems() {
		return items;
	}
	@Override
	public String toString() {
		return "QueryPaymentRecordResponse [items=" + items + "]";
	}

}
