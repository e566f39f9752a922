/*
 * Builds a three-level category tree from the reply. Each Item under FirstConfig/Items becomes a
 * CxblFirstConfigItem. Its SndConfig/Items entries become CxblSndConfigItem children, and their
 * TrdConfig/Items entries become CxblTrdConfigItem children. The shared header is read first by
 * parsePublicXML, and only if that returns true is the text walked again as a DOM tree through
 * getDocument and getNodeValue. An exception in either phase sets code "002" with a parse-failure
 * description. Success is marked only when the result code is "0000".
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.response.model.CxblFirstConfigItem;
import com.evlevio.mihao.communication.response.model.CxblSndConfigItem;
import com.evlevio.mihao.communication.response.model.CxblTrdConfigItem;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 
 * @ClassName CxblConfigResponse
 * @Description 类别配置信息返回
 */
public class CxblConfigResponse extends Response {

	/**
	 * Replaced by a fresh list for each Data element, so after parsing it holds only the entries
	 * of the last Data element; with no Data element the list present before the call is left as
	 * it was.
	 */
	public List<CxblFirstConfigItem> firstConfig = new ArrayList<CxblFirstConfigItem>();
	
	/**
	 * The return value is the outcome of parsePublicXML alone; a failure while walking the body
	 * shows up only through isSuccess and the result code.
	 */
	@Override
	public boolean parseXML(String xml) {
		boolean flag = false;
		try {
			// An exception here returns false at once, before any body element is read.
			flag = this.parsePublicXML(xml);
		} catch (Exception e) {
			this.setIsSuccess(false);
			this.setResultCode("002");
			this.setResultDesc("解析失败");
			return false;// 不继续解析
		}

		if (flag) {
			try {

				// The text is parsed a second time into a DOM document, independent of the header
				// pass.
				Document doc = this.getDocument(xml);

				Element rootElement = doc.getDocumentElement();
				// getElementsByTagName matches Data elements at any depth under the root, in
				// document order.
				NodeList data = rootElement.getElementsByTagName("Data");
				for (int i = 0; i < data.getLength(); i++) {
					Element element = (Element) data.item(i);

					// With two Data elements, the entries collected from the first are discarded
					// here.
					firstConfig = new ArrayList<CxblFirstConfigItem>();

					NodeList firstConfigNodes = element.getElementsByTagName("FirstConfig");

					for (int j = 0; j < firstConfigNodes.getLength(); j++) {
						Element itemElement = (Element) firstConfigNodes.item(j);
						// Only direct children of FirstConfig are visited; text nodes such as
						// whitespace between tags are skipped by the type check.
						for (Node node = itemElement.getFirstChild(); node != null; node = node.getNextSibling()) {
							if (node.getNodeType() != Node.ELEMENT_NODE)
								continue;
							Element items = (Element) node;
							if (items.getNodeType() != Node.ELEMENT_NODE)
								continue;
							// Element children not named Items are ignored without adding
							// anything.
							if ("Items".equals(items.getNodeName())) {

								// 每个子元素都会加入列表，非 Item 元素加入的是上一次解析的项
								CxblFirstConfigItem item = null;
								// Because item restarts at null for each Items element, a non-Item
								// element that comes before the first Item adds null to the list.
								for (Node node_item = items.getFirstChild(); node_item != null; node_item = node_item
										.getNextSibling()) {
									if (node_item.getNodeType() != Node.ELEMENT_NODE)
										continue;
									Element itemElement_item = (Element) node_item;
									if (itemElement_item.getNodeType() != Node.ELEMENT_NODE)
										continue;

									if ("Item".equals(itemElement_item.getNodeName())) {
										item = new CxblFirstConfigItem();
										item.iconUrl = getNodeValue(itemElement_item, "IconUrl");
										item.title = getNodeValue(itemElement_item, "Title");
										item.actionType = getNodeValue(itemElement_item, "ActionType");
										item.linkType = getNodeValue(itemElement_item, "LinkType");
										item.linkUrl = getNodeValue(itemElement_item, "LinkUrl");
										item.showSort = getNodeValue(itemElement_item, "ShowSort");

										List<CxblSndConfigItem> sndConfig = new ArrayList<CxblSndConfigItem>();
										// This search covers all descendants of the Item, not just
										// its direct children, so every nested SndConfig is
										// gathered into this one list.
										NodeList sndConfigNodes = itemElement_item.getElementsByTagName("SndConfig");

										for (int l = 0; l < sndConfigNodes.getLength(); l++) {
											Element itemElement_sndConfig_new = (Element) sndConfigNodes
													.item(l);
											for (Node node_sndConfig_item = itemElement_sndConfig_new
													.getFirstChild(); node_sndConfig_item != null; node_sndConfig_item = node_sndConfig_item
															.getNextSibling()) {
												if (node_sndConfig_item.getNodeType() != Node.ELEMENT_NODE)
													continue;
												Element items_sndConfig_item = (Element) node_sndConfig_item;
												if (items_sndConfig_item.getNodeType() != Node.ELEMENT_NODE)
													continue;
												if ("Items".equals(items_sndConfig_item.getNodeName())) {

													// Same walk as the first level: every element child
													// of this Items adds an entry, and the variable
													// restarts at null per Items element.
													CxblSndConfigItem item_sndConfig = null;
													for (Node node_sndConfig = items_sndConfig_item
															.getFirstChild(); node_sndConfig != null; node_sndConfig = node_sndConfig
																	.getNextSibling()) {
														if (node_sndConfig.getNodeType() != Node.ELEMENT_NODE)
															continue;
														Element itemElement_sndConfig = (Element) node_sndConfig;
														if (itemElement_sndConfig.getNodeType() != Node.ELEMENT_NODE)
															continue;

														if ("Item".equals(itemElement_sndConfig.getNodeName())) {

															item_sndConfig = new CxblSndConfigItem();

															item_sndConfig.iconUrl = getNodeValue(
																	itemElement_sndConfig, "IconUrl");
															item_sndConfig.title = getNodeValue(
																	itemElement_sndConfig, "Title");
															item_sndConfig.actionType = getNodeValue(
																	itemElement_sndConfig, "ActionType");
															item_sndConfig.linkType = getNodeValue(
																	itemElement_sndConfig, "LinkType");
															item_sndConfig.linkUrl = getNodeValue(
																	itemElement_sndConfig, "LinkUrl");
															item_sndConfig.showSort = getNodeValue(
																	itemElement_sndConfig, "ShowSort");

															// A fresh list for each second-level Item, filled
															// only from TrdConfig elements found below that
															// Item.
															List<CxblTrdConfigItem> trdConfig = new ArrayList<CxblTrdConfigItem>();

															NodeList trdConfigNodes = itemElement_sndConfig
																	.getElementsByTagName("TrdConfig");

															for (int n = 0; n < trdConfigNodes
																	.getLength(); n++) {
																Element itemElement_trdConfig_new = (Element) trdConfigNodes
																		.item(n);
																for (Node node_trdConfig_item = itemElement_trdConfig_new
																		.getFirstChild(); node_trdConfig_item != null; node_trdConfig_item = node_trdConfig_item
																				.getNextSibling()) {
																	if (node_trdConfig_item
																			.getNodeType() != Node.ELEMENT_NODE)
																		continue;
																	Element items_trdConfig_item = (Element) node_trdConfig_item;
																	if (items_trdConfig_item
																			.getNodeType() != Node.ELEMENT_NODE)
																		continue;
																	if ("Items".equals(items_trdConfig_item
																			.getNodeName())) {

																		// Restarts at null for each third-level Items
																		// element, so a leading non-Item child adds null.
																		CxblTrdConfigItem item_trdConfig = null;
																		for (Node node_trdConfig = items_trdConfig_item
																				.getFirstChild(); node_trdConfig != null; node_trdConfig = node_trdConfig
																						.getNextSibling()) {
																			if (node_trdConfig
																					.getNodeType() != Node.ELEMENT_NODE)
																				continue;
																			Element itemElement_trdConfig = (Element) node_trdConfig;
																			if (itemElement_trdConfig
																					.getNodeType() != Node.ELEMENT_NODE)
																				continue;

																			if ("Item".equals(
																					itemElement_trdConfig
																							.getNodeName())) {
																				item_trdConfig = new CxblTrdConfigItem();

																				item_trdConfig.iconUrl = getNodeValue(
																						itemElement_trdConfig,
																						"IconUrl");
																				item_trdConfig.title = getNodeValue(
																						itemElement_trdConfig,
																						"Title");
																				item_trdConfig.actionType = getNodeValue(
																						itemElement_trdConfig,
																						"ActionType");
																				item_trdConfig.linkType = getNodeValue(
																						itemElement_trdConfig,
																						"LinkType");
																				item_trdConfig.linkUrl = getNodeValue(
																						itemElement_trdConfig,
																						"LinkUrl");
																				item_trdConfig.showSort = getNodeValue(
																						itemElement_trdConfig,
																						"ShowSort");

																			}

																			// Runs for every element child, Item or not; a
																			// non-Item child adds the last built third-level
																			// item again.
																			trdConfig.add(item_trdConfig);

																		}

																	}
																}
															}

															// Assigned only when this child is an Item, so a
															// repeated entry added below keeps its earlier
															// trdConfig list.
															item_sndConfig.trdConfig = trdConfig;
														}

														// For example, children Item, Extra, Item add three
														// entries, the second being the same object as the
														// first.
														sndConfig.add(item_sndConfig);
													}
												}
											}
										}

										// Every first-level Item gets a list, empty when no
										// SndConfig lies below it.
										item.sndConfig = sndConfig;

									}

									firstConfig.add(item);

								}

							}
						}

					}
				}
				// Checked only after the whole walk completes, so an exception during it leaves
				// success false and code "002".
				if (getResultCode().equals("0000"))
					setIsSuccess(true);
			} catch (Exception e) {
				this.setIsSuccess(false);
				this.setResultCode("002");
				this.setResultDesc("解析失败");
			}
		}
		return flag;
	}

	@Override
	public String toString() {
		// Concatenation calls List.toString, which prints each entry through its own toString.
		return "CxblConfigResponse [ firstConfig=" + firstConfig
				+ "]";
	}

}
