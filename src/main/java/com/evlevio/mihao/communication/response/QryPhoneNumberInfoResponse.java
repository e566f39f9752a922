/*
 * Parses an XML phone-number lookup into a total count and a list of QryPhoneNumberInfoItem.
 * parsePublicXML gates the work: only when it returns true is the DOM built, TotalCount read from
 * Data elements and each Items element mapped onto one item. Six child tags are copied into public
 * fields by exact name, and others are ignored. Success is set only on result code "0000", and a
 * failure in the walk sets code "002" with a fixed description. getTotalCount converts the stored
 * text to an int, with 0 on failure.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.response.model.QryPhoneNumberInfoItem;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class QryPhoneNumberInfoResponse extends Response {
	/**
	 * Starts as "0", so the count is 0 until a TotalCount is read.
	 */
	private String totalCount = "0";

	private List<QryPhoneNumberInfoItem> items;

	@Override
	public boolean parseXML(String xmlstr) {
		boolean result;
		try {
			result = parsePublicXML(xmlstr);
		} catch (Exception e) {
			setIsSuccess(false);
			setResultCode("002");
			setResultDesc("\u89e3\u6790\u5931\u8d25");
			return false;
		}
		if (result) {
			try {
				Document document = getDocument(xmlstr);
				Element root = document.getDocumentElement();

				NodeList nodeList = root.getElementsByTagName("Data");
				// Each Data element overwrites the field, so the last one wins; with none, the
				// earlier value stays.
				for (int i = 0; i < nodeList.getLength(); i++) {
					Element element = (Element) nodeList.item(i);
					totalCount = getNodeValue(element, "TotalCount");
				}
				items = new ArrayList<QryPhoneNumberInfoItem>();
				// The tag collected here is Items, not Item; each Items element found at any depth
				// becomes one record built from its direct children.
				NodeList nodes = root.getElementsByTagName("Items");

				for (int i = 0; i < nodes.getLength(); i++) {
					Element tmpElement = (Element) nodes.item(i);
					QryPhoneNumberInfoItem qryPhoneNumberInfoItem = new QryPhoneNumberInfoItem();
					NodeList itemNodes = tmpElement.getChildNodes();
					for (int j = 0; j < itemNodes.getLength(); j++) {
						// 跳过非元素节点（如空白文本）
						if (itemNodes.item(j).getNodeType() != Node.ELEMENT_NODE) {
							continue;
						}
						Element cNode = (Element) itemNodes.item(j);
						Node nNode = cNode.getFirstChild();
						// A child with no first child, such as <City/>, is skipped, leaving that
						// field at its default.
						if (cNode.getNodeType() == Node.ELEMENT_NODE && nNode != null) {
							// Names match case-sensitively, and a tag that appears twice keeps its
							// later value.
							if ("PhoneNumber".equals(cNode.getNodeName())) {
								qryPhoneNumberInfoItem.phoneNumber = nNode
										.getNodeValue();
							} else if ("Province"
									.equals(cNode.getNodeName())) {
								qryPhoneNumberInfoItem.province = nNode
										.getNodeValue();
							} else if ("City".equals(cNode.getNodeName())) {
								qryPhoneNumberInfoItem.city = nNode
										.getNodeValue();
							} else if ("PrepayMent".equals(cNode.getNodeName())) {
								qryPhoneNumberInfoItem.prepayMent = nNode
										.getNodeValue();
							} else if ("Level".equals(cNode.getNodeName())) {
								qryPhoneNumberInfoItem.level = nNode
										.getNodeValue();
							} else if ("SalesProdId".equals(cNode.getNodeName())) {
								qryPhoneNumberInfoItem.salesProdId = nNode
										.getNodeValue();
							}
						}
					}
					items.add(qryPhoneNumberInfoItem);
				}

				// A null result code throws into the catch; a code other than "0000" leaves
				// isSuccess unchanged.
				if (getResultCode().equals("0000")) {
					setIsSuccess(true);
				}
			} catch (Exception e) {
				setIsSuccess(false);
				setResultCode("002");
				setResultDesc("\u89e3\u6790\u5931\u8d25");
			}

		}
		return result;
	}

	/**
	 * "3" returns 3, while null, empty or non-numeric text prints a trace and returns 0.
	 */
	public int getTotalCount() {
		int count = 0;
		try {
			count = Integer.valueOf(totalCount);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	public List<QryPhoneNumberInfoItem> getItems() {
		return items;
	}

	@Override
	public String toString() {
		return "QryPhoneNumberInfoResponse [totalCount=" + totalCount
				+ ", items=" + items + "]";
	}

}
