/*
 * Parses an XML app list reply once the base parsePublicXML succeeds. It reads TotalCount from the
 * element children of each Data element, then builds one AppItem per AppItem element found
 * anywhere under the root, mapping known child element names to AppItem fields. The success flag
 * is set only for result code "0000", and getTotalCount turns the stored count string into an int.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.response.model.AppItem;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 应用列表查询解析
 * 
 */

public class QueryAppListResponse extends Response {

	/**
	 * totalCount:返回总数 appItems： 服务ITEM的集合
	 */
	private String totalCount = "0";
	/**
	 * Stays null until a successful public parse reaches the item loop; after that it is a new
	 * list, empty when no AppItem elements exist.
	 */
	private List<AppItem> appItems;

	@Override
	public boolean parseXML(String xml) {
		// 公共参数解析
		boolean result = false;
		try {
			result = parsePublicXML(xml);
		} catch (Exception e) {
			setIsSuccess(false);
			setResultCode("002");
			setResultDesc("解析失败");
			// Returns at once so no document walk happens after a thrown public parse; appItems
			// keeps its previous value.
			return false;
		}
		if (result) {
			try {

				Document document = getDocument(xml);
				Element element = document.getDocumentElement();

				// Only direct children of Data are examined, so a TotalCount nested deeper is
				// ignored; with several Data elements the last match wins.
				NodeList dateNodes = element.getElementsByTagName("Data");
				for (int i = 0; i < dateNodes.getLength(); i++) {
					Element dateElement = (Element) dateNodes.item(i);
					NodeList dateList = dateElement.getChildNodes();
					for (int j = 0; j < dateList.getLength(); j++) {
						// 跳过文本等非元素节点
						if (dateList.item(j).getNodeType() == Node.ELEMENT_NODE) {
							Element neElement = (Element) dateList.item(j);
							// The first child is normally the text node; an empty element such as
							// <TotalCount/> has none and is skipped, leaving the count at "0".
							Node node = neElement.getFirstChild();
							if (neElement.getNodeType() == Node.ELEMENT_NODE
									&& node != null) {
								if ("TotalCount".equals(neElement.getNodeName())) {	
									totalCount = node.getNodeValue();
								} 
							}
						}
					}
				}
				// Replaced on every successful pass, so items from an earlier call do not
				// accumulate.
				appItems = new ArrayList<AppItem>();
				NodeList appItemNodes = element
						.getElementsByTagName("AppItem");
				for (int i = 0; i < appItemNodes.getLength(); i++) {
					Element appItemElement = (Element) appItemNodes.item(i);
					AppItem appItem = new AppItem();
					NodeList appNodeList = appItemElement.getChildNodes();
					for (int j = 0; j < appNodeList.getLength(); j++) {
						// 跳过文本等非元素节点
						if (appNodeList.item(j).getNodeType() != Node.ELEMENT_NODE) {
							continue;
						}
						Element neElement = (Element) appNodeList.item(j);
						Node node = neElement.getFirstChild();
						if (neElement.getNodeType() == Node.ELEMENT_NODE
								&& node != null) {
							// Names match case-sensitively; unknown names are ignored and empty
							// children leave that field untouched, e.g.
							// <AppItem><AppName>Chat</AppName><Version/></AppItem> sets appName to
							// "Chat" and nothing else.
							if ("Detail".equals(neElement.getNodeName())) {
								appItem.detail = node.getNodeValue();
							} else if ("OtherIntro".equals(neElement
									.getNodeName())) {
								appItem.otherIntro = node.getNodeValue();
							} else if ("News".equals(neElement.getNodeName())) {
								appItem.news = node.getNodeValue();
							} else if ("TurnId".equals(neElement.getNodeName())) {
								appItem.turnId = node.getNodeValue();
							} else if ("AppType".equals(neElement.getNodeName())) {
								appItem.appType = node.getNodeValue();
							} else if ("ImageUrl".equals(neElement.getNodeName())) {
								appItem.imageUrl = node.getNodeValue();
							} else if ("IconUrl".equals(neElement.getNodeName())) {
								appItem.iconUrl = node.getNodeValue();
							} else if ("DownLoads".equals(neElement.getNodeName())) {
								appItem.downLoads = node.getNodeValue();
							} else if ("LinkType".equals(neElement.getNodeName())) {
								appItem.linkType = node.getNodeValue();
							} else if ("AppLink".equals(neElement.getNodeName())) {
								appItem.appLink = node.getNodeValue();
							} else if ("AppIntro".equals(neElement.getNodeName())) {
								appItem.appIntro = node.getNodeValue();
							} else if ("Version".equals(neElement.getNodeName())) {
								appItem.version = node.getNodeValue();
							} else if ("PackgeSize".equals(neElement
									.getNodeName())) {
								appItem.packgeSize = node.getNodeValue();
							} else if ("Rating".equals(neElement.getNodeName())) {
								appItem.rating = node.getNodeValue();
							} else if ("PriceInfo".equals(neElement
									.getNodeName())) {
								appItem.priceInfo = node.getNodeValue();
							} else if ("AppName".equals(neElement.getNodeName())) {
								appItem.appName = node.getNodeValue();
							} 
						}
					}
					// Added even when no child matched, so every AppItem element yields one entry.
					appItems.add(appItem);
				}
				// A null result code throws here and the catch records failure while the method
				// still returns true.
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

	public int getTotalCount() {
		try {
			// Non-numeric or out-of-range text gives 0, e.g. "25" gives 25 but "" gives 0.
			return Integer.valueOf(totalCount);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	public List<AppItem> getAppItems() {
		return appItems;
	}

	@Override
	public String toString() {
		return "QueryAdListResponse [totalCount=" + totalCount + ", appItems="
				+ appItems + "]";
	}

}
