/*
 * Turns a main and add-on package XML reply into a list of ResultInfo objects, one for each
 * ResultInfo element at any depth under the root. After parsePublicXML returns true, the text is
 * parsed into a DOM, and each element child of a ResultInfo is copied by tag name into a public
 * field of a new object. An exception in either stage sets code 002 with a parse-failure
 * description, and getResultInfoList hands back the list.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.response.model.ResultInfo;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 主副套餐列表信息response
 *
 */
public class QryProductInfoResponse extends Response {
	
	//主副套餐类
	private List<ResultInfo> resultInfoList;

	@Override
	public boolean parseXML(String xml) {
		boolean b = false;

		try {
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

				// Built fresh on each call, so earlier results are dropped; it stays empty when no
				// ResultInfo element exists.
				resultInfoList = new ArrayList<ResultInfo>();
				NodeList list = root.getElementsByTagName("ResultInfo");
				for (int i = 0; i < list.getLength(); i++) {
					Element channelNodes = (Element) list.item(i);
					ResultInfo channel = new ResultInfo();
					NodeList nodelist = channelNodes.getChildNodes();
					for (int j = 0; j < nodelist.getLength(); j++) {
						// Text nodes such as whitespace between tags are skipped, so only element
						// children reach the mapping.
						if (nodelist.item(j).getNodeType() != Node.ELEMENT_NODE) {
							continue;
						}
						Element subnodeElement = (Element) nodelist.item(j);
						Node textNode = subnodeElement.getFirstChild();
						// An empty tag has no first child and is skipped, leaving that field at
						// its default.
						if (subnodeElement.getNodeType() == Node.ELEMENT_NODE
								&& textNode != null) {
							// Names match case-sensitively, so for example SPID fills sPID and
							// spid would be ignored; a repeated tag keeps the last value.
							if ("VProductId".equals(subnodeElement.getNodeName())) {
								channel.vProductId = textNode.getNodeValue();
							} else if ("VProductName".equals(subnodeElement.getNodeName())) {
								channel.vProductName = textNode.getNodeValue();
							} else if ("SPID".equals(subnodeElement.getNodeName())) {
								channel.sPID = textNode.getNodeValue();
							} else if ("SPName".equals(subnodeElement.getNodeName())) {
								channel.sPName = textNode.getNodeValue();
							} else if ("ProductOfferId".equals(subnodeElement.getNodeName())) {
								channel.productOfferId = textNode.getNodeValue();
							} else if ("ProductOfferName".equals(subnodeElement.getNodeName())) {
								channel.productOfferName = textNode.getNodeValue();
							} else if ("ChargingPolicyCN".equals(subnodeElement.getNodeName())) {
								channel.chargingPolicyCN = textNode.getNodeValue();
							} else if ("ProductOfferType".equals(subnodeElement.getNodeName())) {
								channel.productOfferType = textNode.getNodeValue();
							} else if ("Status".equals(subnodeElement.getNodeName())) {
								channel.status = textNode.getNodeValue();
							} else if ("SubscribeTime" .equals(subnodeElement.getNodeName())) {
								channel.subscribeTime = textNode.getNodeValue();
							} else if ("EffDate".equals(subnodeElement.getNodeName())) {
								channel.effDate = textNode.getNodeValue();
							} else if ("ExpDate".equals(subnodeElement.getNodeName())) {
								channel.expDate = textNode.getNodeValue();
							}
						}
					}
					// Each ResultInfo element adds one object, even if none of its tags matched,
					// so the list size equals the element count.
					resultInfoList.add(channel);
				}

				// Only code 0000 sets success; other codes leave the flag untouched while the list
				// is still filled.
				if (getResultCode().equals("0000")) {
					setIsSuccess(true);
				}
			} catch (Exception e) {
				this.setIsSuccess(false);
				this.setResultCode("002");
				this.setResultDesc("解析失败");
			}
		}

		// True can come back with isSuccess false when the body threw, because only the public
		// parse decides this value.
		return b;
	}


	/**
	 * @return 主副套餐信息列表
	 */
	public List<ResultInfo> getResultInfoList() {
		// Null until a parse reaches the body.
		return resultInfoList;
	}


	@Override
	public String toString() {
		return "QryProductInfoResponse [resultInfoList=" + resultInfoList + "]";
	}

}
