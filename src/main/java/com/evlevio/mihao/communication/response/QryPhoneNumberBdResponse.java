/*
 * Parses an XML phone-number listing into a total count and a list of QryPhoneNumberBdItem.
 * parsePublicXML runs first and gates the rest: only on true is the DOM built, TotalCount read
 * from Data elements, and each Item's child elements mapped by tag name onto the item's setters.
 * The response is flagged successful only when the result code is "0000", and an exception during
 * the tree walk sets code "002" with a fixed description. getTotalCount turns the stored text into
 * an int, falling back to 0.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.response.model.QryPhoneNumberBdItem;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class QryPhoneNumberBdResponse extends Response {
	/**
	 * Kept as text from the response; the initial "0" makes getTotalCount return 0 before any
	 * parse.
	 */
	private String totalCount = "0";

	private List<QryPhoneNumberBdItem> items;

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

				// With several Data elements each one overwrites the last, so the final TotalCount
				// wins; with none, the field keeps its earlier value.
				NodeList nodeList = root.getElementsByTagName("Data");
				for (int i = 0; i < nodeList.getLength(); i++) {
					Element element = (Element) nodeList.item(i);
					totalCount = getNodeValue(element, "TotalCount");
				}

				items = new ArrayList<QryPhoneNumberBdItem>();
				NodeList nodes = root.getElementsByTagName("Item");

				// One item is added per Item element even when none of its children match a known
				// tag, leaving that item with every field unset.
				for (int i = 0; i < nodes.getLength(); i++) {
					Element tmpElement = (Element) nodes.item(i);
					QryPhoneNumberBdItem qryPhoneNumberBdItem = new QryPhoneNumberBdItem();
					NodeList itemNodes = tmpElement.getChildNodes();
					for (int j = 0; j < itemNodes.getLength(); j++) {
						// 跳过非元素节点（如空白文本）
						if (itemNodes.item(j).getNodeType() != Node.ELEMENT_NODE) {
							continue;
						}
						Element cNode = (Element) itemNodes.item(j);
						// Only the first child is read; if it is not a text node, for example a
						// nested element, DOM getNodeValue returns null for it.
						Node nNode = cNode.getFirstChild();
						if (cNode.getNodeType() == Node.ELEMENT_NODE && nNode != null) {
							// Tag names match case-sensitively, unknown tags are ignored, and a
							// repeated tag overwrites the earlier value.
							if ("PhoneNumber".equals(cNode.getNodeName())) {
								qryPhoneNumberBdItem.setPhoneNumber(nNode
										.getNodeValue());
							} else if ("PrepayMent".equals(cNode.getNodeName())) {
								qryPhoneNumberBdItem.setPrepayMent(nNode
										.getNodeValue());
							} else if ("Status".equals(cNode.getNodeName())) {
								qryPhoneNumberBdItem.setStatus(nNode
										.getNodeValue());
							} else if ("MinAmount".equals(cNode.getNodeName())) {
								qryPhoneNumberBdItem.setMinAmount(nNode
										.getNodeValue());
							} else if ("SalesProdId".equals(cNode.getNodeName())) {
								qryPhoneNumberBdItem.setSalesProdId(nNode
										.getNodeValue());
							} else if ("Level".equals(cNode.getNodeName())) {
								qryPhoneNumberBdItem.setLevel(nNode
										.getNodeValue());
							} else if ("TipText".equals(cNode.getNodeName())) {
								qryPhoneNumberBdItem.setTipText(nNode
										.getNodeValue());
							} else if ("HlStart".equals(cNode.getNodeName())) {
								qryPhoneNumberBdItem.setHlStart(nNode
										.getNodeValue());
							} else if ("HlEnd".equals(cNode.getNodeName())) {
								qryPhoneNumberBdItem
										.setHlEnd(nNode.getNodeValue());
							} else if ("Province".equals(cNode.getNodeName())) {
								qryPhoneNumberBdItem.setProvince(nNode
										.getNodeValue());
							} else if ("City".equals(cNode.getNodeName())) {
								qryPhoneNumberBdItem.setCity(nNode
										.getNodeValue());
							} else if ("ProvinceCode".equals(cNode.getNodeName())) {
								qryPhoneNumberBdItem.setProvinceCode(nNode
										.getNodeValue());
							} else if ("CityCode".equals(cNode.getNodeName())) {
								qryPhoneNumberBdItem.setCityCode(nNode
										.getNodeValue());
							} else if ("SpecialOffers".equals(cNode
									.getNodeName())) {
								qryPhoneNumberBdItem.setSpecialOffers(nNode
										.getNodeValue());
							} else if ("TypeId".equals(cNode.getNodeName())) {
								qryPhoneNumberBdItem.setTypeId(nNode
										.getNodeValue());
							}
						}
					}
					items.add(qryPhoneNumberBdItem);
				}

				// A null result code throws here into the catch; a code other than "0000" leaves
				// isSuccess as the header parse set it.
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
	 * "12" gives 12; a null, empty or non-numeric value such as "12a" throws, the trace is printed
	 * and 0 is returned.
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

	public List<QryPhoneNumberBdItem> getItems() {
		return items;
	}

	@Override
	public String toString() {
		return "QryPhoneNumberInfoResponse [totalCount=" + totalCount
				+ ", items=" + items + "]";
	}

}
