/*
 * Reads the XML reply for data-card information into dataLists, one JfyFlowCardInfoItem per Item
 * element. The inherited parsePublicXML runs first. A throw there returns false, and a false
 * result skips the body. Each Item's child elements are matched by tag name: FlowName, FlowType,
 * FlowChargeAmount, FlowBalanceAmount, FlowChargeTime and FlowEndTime. Success needs code "0000",
 * and a body failure sets code "002".
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.response.model.JfyFlowCardInfoItem;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 包装响应  流量卡信息查询接口
 * 
 *
 */
public class JfyFlowCardInfoResponse extends Response {

	/**
	 * Starts empty, so callers see an empty list rather than null before any parse.
	 */
	public List<JfyFlowCardInfoItem> dataLists = new ArrayList<JfyFlowCardInfoItem>();

	@Override
	public boolean parseXML(String xml) {
		boolean isPublicParseSuccess = false;
		try {
			isPublicParseSuccess = parsePublicXML(xml);
		} catch (Exception e) {
			this.setIsSuccess(false);
			this.setResultCode("002");
			this.setResultDesc("解析失败");
			return false;
		}

		if (isPublicParseSuccess) {
			try {
				Document document = getDocument(xml);
				Element root = document.getDocumentElement();

				// Replaced per call, so results of earlier replies are dropped.
				dataLists = new ArrayList<JfyFlowCardInfoItem>();

				NodeList nodes = root.getElementsByTagName("Item");
				for (int i = 0; i < nodes.getLength(); i++) {
					Element element = (Element) nodes.item(i);
					JfyFlowCardInfoItem item = new JfyFlowCardInfoItem();
					NodeList list = element.getChildNodes();
					for (int j = 0; j < list.getLength(); j++) {
						if (list.item(j).getNodeType() == Node.ELEMENT_NODE) {
							Element tempElement = (Element) list.item(j);
							// Amounts and times are kept as the strings received. An element with
							// no child leaves its field untouched, and a first child that is an
							// element gives null.
							Node node = tempElement.getFirstChild();
							if (node != null) {
								String value = node.getNodeValue();
								if ("FlowName".equals(tempElement.getNodeName())) {
									item.flowName = value;
								} else if ("FlowType".equals(tempElement.getNodeName())) {
									item.flowType = value;
								} else if ("FlowChargeAmount".equals(tempElement.getNodeName())) {
									item.flowChargeAmount = value;
								} else if ("FlowBalanceAmount".equals(tempElement.getNodeName())) {
									item.flowBalanceAmount = value;
								} else if ("FlowChargeTime".equals(tempElement.getNodeName())) {
									item.flowChargeTime = value;
								} else if ("FlowEndTime".equals(tempElement.getNodeName())) {
									item.flowEndTime = value;
								}
							}
						}
					}
					// Appended whether or not any tag matched, so one entry exists per Item.
					dataLists.add(item);
				}

				// Uses the code set by the public parse, since this method only ever writes "002".
				if (this.getResultCode().equals("0000")) {
					this.setIsSuccess(true);
				}
			} catch (Exception e) {
				this.setIsSuccess(false);
				this.setResultCode("002");
				this.setResultDesc("解析失败");
				e.printStackTrace();
			}
		}
		
		return isPublicParseSuccess;
	}

	@Override
	public String toString() {
		return "JfyFlowCardInfoResponse [dataLists=" + dataLists + "]";
	}

}
