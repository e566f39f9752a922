/*
 * Parses an XML bill reply after the base parsePublicXML succeeds. For each Data element it reads
 * AccName and SumCharge and rebuilds the item list from every Item element under the root, each
 * item taking its ChargeTypeName and Charge. Success is flagged only for result code "0000"; the
 * returned value reflects the public parse alone.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.response.model.QueryBillInfoItem;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * QueryBillInfo 返回
 * 
 */
public class QueryBillInfoAllResponse extends Response{
	
	private String accName;
	private String sumCharge;
	private List<QueryBillInfoItem> items;
	
	@Override
	public boolean parseXML(String xml) {
		// 公共参数解析
		boolean result = false;
		try {
			result = parsePublicXML(xml);
		}
		catch (Exception e) {
			setIsSuccess(false);
			setResultCode("002");
			setResultDesc("解析失败");
			// Early return skips document parsing when the public parse throws.
			return false;
		}
		if (result) {
			try {
				Document document = getDocument(xml);
				Element element = document.getDocumentElement();
				
				NodeList dataNodes = element.getElementsByTagName("Data");
				
				for (int i = 0; i < dataNodes.getLength(); i++) {
					Element neElement = (Element) dataNodes.item(i);	
					accName = getNodeValue(neElement,"AccName");
					sumCharge = getNodeValue(neElement,"SumCharge");
					// Recreated per Data element; with two Data elements the list is built twice
					// and the second build is kept.
					items = new ArrayList<QueryBillInfoItem>();
					// Searched from the root, not from this Data element, so every Item in the
					// document is collected on each pass.
					NodeList itemNodes = element.getElementsByTagName("Item"); 
					for (int j = 0; j < itemNodes.getLength(); j++) {
						Element itemElement = (Element) itemNodes.item(j);
						
						QueryBillInfoItem item = new QueryBillInfoItem();
						String chargeTypeName = getNodeValue(itemElement,"ChargeTypeName");
						String charge = getNodeValue(itemElement,"Charge");
						item.charge = charge;
						item.chargeTypeName = chargeTypeName;
						items.add(item);
						
					}

				}
				
				// A null code throws into the catch, which records failure while the method still
				// returns true.
				if (getResultCode().equals("0000")) {
					setIsSuccess(true);
				}
				
			}
			catch (Exception e) {
				setIsSuccess(false);
				setResultCode("002");
				setResultDesc("解析失败");
			}
		}
		return result;
	}

	public String getAccName() {
		return accName;
	}

	public String getSumCharge() {
		return sumCharge;
	}

	public List<QueryBillInfoItem> getItems() {
		return items;
	}

	@Override
	public String toString() {
		return "QueryBillInfoAllResponse [accName=" + accName + ", sumCharge="
				+ sumCharge + ", items=" + items + "]";
	}
}
