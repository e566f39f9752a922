/*
 * Parses an XML phone-number listing into a total count and a list of QryPhoneNumberCardItem,
 * following the same steps and tag set as the Bd response. The shared header is read first, and
 * only when parsePublicXML returns true are Data and Item elements walked. TotalCount is kept as
 * text and converted in getTotalCount with a fallback of 0. Each Item's child elements are matched
 * by exact tag name onto setters. Success is set only on result code "0000", and a failure in the
 * walk sets code "002" with a fixed description while the header result is still returned.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.response.model.QryPhoneNumberCardItem;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class QryPhoneNumberCardResponse extends Response {
	/**
	 * Starts as "0", so a response whose header parse fails still reports a count of 0.
	 */
	private String totalCount = "0";

	private List<QryPhoneNumberCardItem> items;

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

				// The loop keeps overwriting, so only the last Data element's TotalCount survives;
				// with no Data element the field stays as it was.
				NodeList nodeList = root.getElementsByTagName("Data");
				for (int i = 0; i < nodeList.getLength(); i++) {
					Element element = (Element) nodeList.item(i);
					totalCount = getNodeValue(element, "TotalCount");
				}
				items = new ArrayList<QryPhoneNumberCardItem>();
				NodeList nodes = root.getElementsByTagName("Item");

				// Every Item element yields exactly one entry, in document order, whether or not
				// any of its children are recognised.
				for (int i = 0; i < nodes.getLength(); i++) {
					Element tmpElement = (Element) nodes.item(i);
					QryPhoneNumberCardItem qryPhoneNumberCardItem = new QryPhoneNumberCardItem();
					NodeList itemNodes = tmpElement.getChildNodes();
					for (int j = 0; j < itemNodes.getLength(); j++) {
						// Only element nodes pass. Text and whitespace nodes between child
						// tags fall through.
						if (itemNodes.item(j).getNodeType() == Node.ELEMENT_NODE) {
							Element cNode = (Element) itemNodes.item(j);
							// An empty child such as <Status/> has no first child and is skipped,
							// so that field keeps its default.
							Node nNode = cNode.getFirstChild();
							if (nNode != null) {
								// The chain compares exact, case-sensitive names; an unlisted tag
								// is dropped and a repeated tag overwrites the earlier value.
								if ("PhoneNumber".equals(cNode.getNodeName())) {
									qryPhoneNumberCardItem.setPhoneNumber(nNode
											.getNodeValue());
								} else if ("PrepayMent".equals(cNode
										.getNodeName())) {
									qryPhoneNumberCardItem.setPrepayMent(nNode
											.getNodeValue());
								} else if ("Status"
										.equals(cNode.getNodeName())) {
									qryPhoneNumberCardItem.setStatus(nNode
											.getNodeValue());
								} else if ("MinAmount".equals(cNode
										.getNodeName())) {
									qryPhoneNumberCardItem
											.setMinAmount(nNode.getNodeValue());
								} else if ("SalesProdId".equals(cNode
										.getNodeName())) {
									qryPhoneNumberCardItem
											.setSalesProdId(nNode.getNodeValue());
								} else if ("Level"
										.equals(cNode.getNodeName())) {
									qryPhoneNumberCardItem.setLevel(nNode
											.getNodeValue());
								} else if ("TipText".equals(cNode.getNodeName())) {
									qryPhoneNumberCardItem.setTipText(nNode
											.getNodeValue());
								} else if ("HlStart"
										.equals(cNode.getNodeName())) {
									qryPhoneNumberCardItem.setHlStart(nNode
											.getNodeValue());
								} else if ("HlEnd".equals(cNode.getNodeName())) {
									qryPhoneNumberCardItem.setHlEnd(nNode
											.getNodeValue());
								} else if ("Province".equals(cNode.getNodeName())) {
									qryPhoneNumberCardItem.setProvince(nNode
											.getNodeValue());
								} else if ("City".equals(cNode.getNodeName())) {
									qryPhoneNumberCardItem.setCity(nNode
											.getNodeValue());
								} else if ("ProvinceCode".equals(cNode
										.getNodeName())) {
									qryPhoneNumberCardItem
											.setProvinceCode(nNode.getNodeValue());
								} else if ("CityCode".equals(cNode
										.getNodeName())) {
									qryPhoneNumberCardItem.setCityCode(nNode
											.getNodeValue());
								} else if ("SpecialOffers".equals(cNode
										.getNodeName())) {
									qryPhoneNumberCardItem
											.setSpecialOffers(nNode
													.getNodeValue());
								} else if ("TypeId".equals(cNode.getNodeName())) {
									qryPhoneNumberCardItem.setTypeId(nNode
											.getNodeValue());
								}
							}
						}
					}
					items.add(qryPhoneNumberCardItem);
				}

				// A null result code throws into the catch below; any other code leaves isSuccess
				// untouched.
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
	 * Parses the stored text: "7" returns 7, while null, empty or non-numeric text prints a stack
	 * trace and returns 0.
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

	public List<QryPhoneNumberCardItem> getItems() {
		return items;
	}

	@Override
	public String toString() {
		return "QryPhoneNumberInfoResponse [totalCount=" + totalCount
				+ ", items=" + items + "]";
	}

}
