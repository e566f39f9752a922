/*
 * Turns a phone-number query reply in XML into a total count and a list of QryPhoneNumberBdItem
 * objects. parseXML runs the inherited parsePublicXML first and reads the body only when it
 * returns true. It then parses the text again with getDocument, takes TotalCount from Data, and
 * builds one item per Item element. An exception in either stage sets result code 002 with a
 * parse-failure description, and the getters hold data only after a parse reaches the body.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.response.model.QryPhoneNumberBdItem;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 查询久靓号码info response
 *
 */
public class QryPhoneNumberJKResponse extends Response {

	// 号码类
	private List<QryPhoneNumberBdItem> items;

	// 号码总数
	private String totalCount = "0";

	/**
	 * The return value reports only the public parse, so it can be true while the body failed with
	 * code 002; callers must test isSuccess.
	 */
	@Override
	public boolean parseXML(String xml) {
		boolean b = false;

		try {
			// A throw here ends the call with false; a normal false return skips the body and
			// leaves every field as it was.
			b = parsePublicXML(xml);
		} catch (Exception e) {
			this.setIsSuccess(false);
			this.setResultCode("002");
			this.setResultDesc("解析失败");
			return false;
		}

		if (b) {
			try {

				Document doc = getDocument(xml);
				Element root = doc.getDocumentElement();

				// getElementsByTagName searches all descendants, so with several Data elements the
				// last TotalCount wins; with none, totalCount keeps "0" on a fresh object.
				NodeList datas = root.getElementsByTagName("Data");
				for (int i = 0; i < datas.getLength(); i++) {
					Element element = (Element) datas.item(i);
					totalCount = getNodeValue(element, "TotalCount");
				}

				// A new list on each call stops repeated parses from piling up; it stays empty
				// when no Item element exists.
				items = new ArrayList<QryPhoneNumberBdItem>();
				NodeList list = root.getElementsByTagName("Item");
				for (int i = 0; i < list.getLength(); i++) {
					Element channelNodes = (Element) list.item(i);
					QryPhoneNumberBdItem item = new QryPhoneNumberBdItem();
					NodeList nodelist = channelNodes.getChildNodes();
					for (int j = 0; j < nodelist.getLength(); j++) {
						if (nodelist.item(j).getNodeType() == Node.ELEMENT_NODE) {
							Element subnodeElement = (Element) nodelist.item(j);
							Node textNode = subnodeElement.getFirstChild();
							// An empty tag such as <City/> has no child node, so its setter is not
							// called and that field keeps its default.
							if (textNode == null)
								continue;
							// Names match case-sensitively, unknown tags are ignored, and a tag
							// repeated in one Item overwrites the earlier value.
							if ("PhoneNumber".equals(subnodeElement.getNodeName())) {
								item.setPhoneNumber(textNode.getNodeValue());
							} else if ("PrepayMent".equals(subnodeElement.getNodeName())) {
								item.setPrepayMent(textNode.getNodeValue());
							} else if ("Status".equals(subnodeElement.getNodeName())) {
								item.setStatus(textNode.getNodeValue());
							} else if ("MinAmount".equals(subnodeElement.getNodeName())) {
								item.setMinAmount(textNode.getNodeValue());
							} else if ("SalesProdId".equals(subnodeElement.getNodeName())) {
								item.setSalesProdId(textNode.getNodeValue());
							} else if ("Level".equals(subnodeElement.getNodeName())) {
								item.setLevel(textNode.getNodeValue());
							} else if ("TipText".equals(subnodeElement.getNodeName())) {
								item.setTipText(textNode.getNodeValue());
							} else if ("HlStart".equals(subnodeElement.getNodeName())) {
								item.setHlStart(textNode.getNodeValue());
							} else if ("HlEnd".equals(subnodeElement.getNodeName())) {
								item.setHlEnd(textNode.getNodeValue());
							} else if ("Province".equals(subnodeElement.getNodeName())) {
								item.setProvince(textNode.getNodeValue());
							} else if ("City".equals(subnodeElement.getNodeName())) {
								item.setCity(textNode.getNodeValue());
							} else if ("ProvinceCode".equals(subnodeElement.getNodeName())) {
								item.setProvinceCode(textNode.getNodeValue());
							} else if ("CityCode".equals(subnodeElement.getNodeName())) {
								item.setCityCode(textNode.getNodeValue());
							} else if ("SpecialOffers".equals(subnodeElement.getNodeName())) {
								item.setSpecialOffers(textNode.getNodeValue());
							} else if ("TypeId".equals(subnodeElement.getNodeName())) {
								item.setTypeId(textNode.getNodeValue());
							}
						}
					}
					items.add(item);
				}

				// Only code 0000 sets success here; for any other code the flag is not touched,
				// though the items are still filled.
				if (getResultCode().equals("0000")) {
					setIsSuccess(true);
				}
			} catch (Exception e) {
				this.setIsSuccess(false);
				this.setResultCode("002");
				this.setResultDesc("解析失败");
			}
		}

		return b;
	}

	/**
	 * @return 号码总数
	 */
	public int getTotalCount() {
		int val = 0;
		try {
			// For example "25" gives 25, while "abc", null or a value beyond int range is caught,
			// its trace printed, and 0 returned.
			val = Integer.valueOf(totalCount);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return val;
	}

	/**
	 * @return 号码类
	 */
	public List<QryPhoneNumberBdItem> getItems() {
		// Null until a parse reaches the body.
		return items;
	}

	@Override
	public String toString() {
		return "QryPhoneNumberJKResponse [totalCount=" + totalCount + ", items=" + items + "]";
	}

}
