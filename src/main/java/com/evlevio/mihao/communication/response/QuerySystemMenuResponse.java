/*
 * Builds a three-level menu tree from the reply body once the inherited parsePublicXML has
 * accepted the header. Under each Data element it walks FirstConfig, then its Items children, and
 * reads six fields from each Item element into a CxblFirstConfigItem with getNodeValue. The same
 * Items/Item pattern repeats inside SndConfig to fill CxblSndConfigItem lists, and inside
 * TrdConfig to fill CxblTrdConfigItem lists. The finished tree is held in firstConfig and read
 * through getFirstConfig. A failure in either stage sets result code "002".
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.response.model.CxblFirstConfigItem;
import com.evlevio.mihao.communication.response.model.CxblSndConfigItem;
import com.evlevio.mihao.communication.response.model.CxblTrdConfigItem;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class QuerySystemMenuResponse extends Response {
	/**
	 * Null until the body is parsed. Each parse replaces it rather than appending to it.
	 */
	private List<CxblFirstConfigItem> firstConfig;
	@Override
	public boolean parseXML(String text) {
		boolean isSuccess = false;

		try {
			// If this throws, the call returns false straight away and firstConfig keeps whatever
			// it held before.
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
				NodeList dataNodeList = rootElement.getElementsByTagName("Data");
				for (int i = 0; i < dataNodeList.getLength(); i++) {
					Element innerElement = (Element) dataNodeList.item(i);

					// Re-created for every Data element, so when the reply holds more than one
					// Data only the items of the last one are kept.
					this.firstConfig = new ArrayList<CxblFirstConfigItem>();
					NodeList nodeList = innerElement
							.getElementsByTagName("FirstConfig");
					for (int t = 0; t < nodeList.getLength(); t++) {

						Element element = (Element) nodeList.item(t);

						// getChildNodes returns only direct children, unlike the descendant
						// searches. So Items must be an immediate child of FirstConfig, and Item
						// an immediate child of Items.
						NodeList nodeList1 = element.getChildNodes();
						for (int a = 0; a < nodeList1.getLength(); a++) {
							// This skips whitespace text and comments between elements before
							// the cast.
							if (nodeList1.item(a).getNodeType() == Element.ELEMENT_NODE) {
								Element e = (Element) nodeList1.item(a);
								if (e.getNodeType() == Element.ELEMENT_NODE
										&& "Items".equals(e.getNodeName())) {

									NodeList childNodeList = e.getChildNodes();
									CxblFirstConfigItem cxblFirstConfigModelItem = null;
									for (int b = 0; b < childNodeList
											.getLength(); b++) {
										if (childNodeList.item(b)
												.getNodeType() == Element.ELEMENT_NODE) {
											Element eb = (Element) childNodeList
													.item(b);
											if (eb.getNodeType() == Element.ELEMENT_NODE
													&& "Item".equals(eb
															.getNodeName())) {

												cxblFirstConfigModelItem = new CxblFirstConfigItem();

												// For example, an Item with IconUrl, Title,
												// ActionType, LinkType, LinkUrl and ShowSort
												// children yields one CxblFirstConfigItem carrying
												// those six strings.
												cxblFirstConfigModelItem.iconUrl = getNodeValue(
														eb, "IconUrl");
												cxblFirstConfigModelItem.title = getNodeValue(
														eb, "Title");
												cxblFirstConfigModelItem.actionType = getNodeValue(
														eb, "ActionType");
												cxblFirstConfigModelItem.linkType = getNodeValue(
														eb, "LinkType");
												cxblFirstConfigModelItem.linkUrl = getNodeValue(
														eb, "LinkUrl");

												cxblFirstConfigModelItem.showSort = getNodeValue(
														eb, "ShowSort");

												// Each first-level Item gets a new list, so every
												// item owns its own children. The list stays empty
												// when the Item has no SndConfig.
												List<CxblSndConfigItem> sndConfig = new ArrayList<CxblSndConfigItem>();
												NodeList nodeList1_1 = eb
														.getElementsByTagName("SndConfig");
												for (int c = 0; c < nodeList1_1
														.getLength(); c++) {

													Element element1_1 = (Element) nodeList1_1
															.item(c);
													NodeList nodeList2 = element1_1
															.getChildNodes();
													// The same direct-child walk as the first level:
													// only Items elements directly under SndConfig are
													// read, and only Item elements directly under those.
													for (int c1 = 0; c1 < nodeList2
															.getLength(); c1++) {

														if (nodeList2.item(c1)
																.getNodeType() == Element.ELEMENT_NODE) {

															Element e2 = (Element) nodeList2
																	.item(c1);
															if (e2.getNodeType() == Element.ELEMENT_NODE
																	&& "Items".equals(e2
																			.getNodeName())) {

																NodeList childNodeList2 = e2
																		.getChildNodes();
																CxblSndConfigItem cxblSndConfigItemItem = null;
																for (int d = 0; d < childNodeList2
																		.getLength(); d++) {

																	if (childNodeList2
																			.item(d)
																			.getNodeType() == Element.ELEMENT_NODE) {

																		Element e2_1 = (Element) childNodeList2
																				.item(d);
																		if (e2_1.getNodeType() == Element.ELEMENT_NODE
																				&& "Item".equals(e2_1
																						.getNodeName())) {

																			cxblSndConfigItemItem = new CxblSndConfigItem();

																			cxblSndConfigItemItem.iconUrl = getNodeValue(
																					e2_1,
																					"IconUrl");
																			cxblSndConfigItemItem.title = getNodeValue(
																					e2_1,
																					"Title");
																			cxblSndConfigItemItem.actionType = getNodeValue(
																					e2_1,
																					"ActionType");
																			cxblSndConfigItemItem.linkType = getNodeValue(
																					e2_1,
																					"LinkType");
																			cxblSndConfigItemItem.linkUrl = getNodeValue(
																					e2_1,
																					"LinkUrl");

																			cxblSndConfigItemItem.showSort = getNodeValue(
																					e2_1,
																					"ShowSort");

																			// Each second-level Item likewise gets its own
																			// third-level list, which stays empty when there is
																			// no TrdConfig.
																			List<CxblTrdConfigItem> trdConfig = new ArrayList<CxblTrdConfigItem>();
																			NodeList nodeList2_1 = e2_1
																					.getElementsByTagName("TrdConfig");
																			for (int k = 0; k < nodeList2_1
																					.getLength(); k++) {

																				Element element2_1 = (Element) nodeList2_1
																						.item(k);
																				NodeList nodeList3 = element2_1
																						.getChildNodes();
																				// The third and deepest level: TrdConfig children
																				// are walked the same way, and the items built here
																				// carry no further nesting.
																				for (int e1 = 0; e1 < nodeList3
																						.getLength(); e1++) {

																					if (nodeList3
																							.item(e1)
																							.getNodeType() == Element.ELEMENT_NODE) {

																						Element e3 = (Element) nodeList3
																								.item(e1);
																						if (e3.getNodeType() == Element.ELEMENT_NODE
																								&& "Items".equals(e3
																										.getNodeName())) {

																							NodeList childNodeList3 = e3
																									.getChildNodes();
																							CxblTrdConfigItem cxblTrdConfigModelItemItem = null;
																							for (int f = 0; f < childNodeList3
																									.getLength(); f++) {

																								if (childNodeList3
																										.item(f)
																										.getNodeType() == Element.ELEMENT_NODE) {

																									Element e3_1 = (Element) childNodeList3
																											.item(f);
																									if (e3_1.getNodeType() == Element.ELEMENT_NODE
																											&& "Item"
																													.equals(e3_1
																															.getNodeName())) {

																										cxblTrdConfigModelItemItem = new CxblTrdConfigItem();

																										cxblTrdConfigModelItemItem.iconUrl = getNodeValue(
																												e3_1,
																												"IconUrl");
																										cxblTrdConfigModelItemItem.title = getNodeValue(
																												e3_1,
																												"Title");
																										cxblTrdConfigModelItemItem.actionType = getNodeValue(
																												e3_1,
																												"ActionType");
																										cxblTrdConfigModelItemItem.linkType = getNodeValue(
																												e3_1,
																												"LinkType");
																										cxblTrdConfigModelItemItem.linkUrl = getNodeValue(
																												e3_1,
																												"LinkUrl");
																										cxblTrdConfigModelItemItem.showSort = getNodeValue(
																												e3_1,
																												"ShowSort");
																									}
																									trdConfig
																											.add(cxblTrdConfigModelItemItem);
																								}
																							}
																						}
																					}
																				}
																			}
																			// Attached only after the TrdConfig loops finish, so
																			// the second-level item holds its complete list.
																			cxblSndConfigItemItem.trdConfig = trdConfig;
																		}
																		sndConfig
																				.add(cxblSndConfigItemItem);
																	}
																}
															}
														}
													}
												}
												// Attached only once every SndConfig under this Item
												// has been walked.
												cxblFirstConfigModelItem.sndConfig = sndConfig;
											}
											firstConfig
													.add(cxblFirstConfigModelItem);
										}
									}
								}
							}
						}
					}
				}
				// Only code "0000" marks the stored flag successful. The returned value is still
				// the header result from parsePublicXML.
				if (getResultCode().equals("0000")) {
					setIsSuccess(true);
				}
			} catch (Exception e) {
				// Any cast or lookup failure during the walk ends up here. Nothing is printed, and
				// firstConfig keeps the items built up to that point.
				setIsSuccess(false);
				setResultCode("002");
				setResultDesc("解析失败");
			}

		}
		return isSuccess;

	}
	
	/**
	 * Returns null if no parse has reached the body.
	 */
	public List<CxblFirstConfigItem> getFirstConfig() {
		return this.firstConfig;
	}

	@Override
	public String toString() {
		return "CxblConfigResponse [ firstConfig=" + firstConfig + "]";
	}

}
