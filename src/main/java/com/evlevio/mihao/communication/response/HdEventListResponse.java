package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.response.model.HdEventListFirstItem;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 活动列表Response: one first-level event per Item child of Data.
 */
public class HdEventListResponse extends Response {

	public List<HdEventListFirstItem> hdEventListFirstItemList = new ArrayList<HdEventListFirstItem>();

	@Override
	public boolean parseXML(String xml) {
		boolean publicResult = parsePublicXML(xml);
		if (publicResult) {
			try {
				NodeList datas = getDocument(xml).getDocumentElement().getElementsByTagName("Data");
				for (int i = 0; i < datas.getLength(); i++) {
					// Only direct children: an event may hold second-level Items of its own.
					for (Node node = datas.item(i).getFirstChild(); node != null; node = node.getNextSibling()) {
						if (node.getNodeType() != Node.ELEMENT_NODE || !"Item".equals(node.getNodeName())) {
							continue;
						}
						Element itemElement = (Element) node;
						HdEventListFirstItem item = new HdEventListFirstItem();
						item.id = getNodeValue(itemElement, "Id");
						item.name = getNodeValue(itemElement, "Name");
						item.intro = getNodeValue(itemElement, "Intro");
						item.linkType = getNodeValue(itemElement, "LinkType");
						item.link = getNodeValue(itemElement, "Link");
						item.rewardPoints = getNodeValue(itemElement, "RewardPoints");
						item.mapIcon = getNodeValue(itemElement, "MapIcon");
						item.mapIconText = getNodeValue(itemElement, "MapIconText");
						item.icon = getNodeValue(itemElement, "Icon");
						item.image = getNodeValue(itemElement, "Image");
						item.showSort = getNodeValue(itemElement, "ShowSort");
						item.mapAreaId = getNodeValue(itemElement, "MapAreaId");
						item.shareRichText = getNodeValue(itemElement, "ShareRichText");
						item.shareTitle = getNodeValue(itemElement, "ShareTitle");
						item.shareImage = getNodeValue(itemElement, "ShareImage");
						item.shareIntro = getNodeValue(itemElement, "ShareIntro");
						item.shareLink = getNodeValue(itemElement, "ShareLink");
						item.menuLevel = getNodeValue(itemElement, "MenuLevel");
						hdEventListFirstItemList.add(item);
					}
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
		return publicResult;
	}
}
