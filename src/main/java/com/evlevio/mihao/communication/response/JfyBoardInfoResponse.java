/*
 * Reads the XML reply for broadband accounts into dataLists, one JfyBoardInfoItem per Item
 * element. parsePublicXML runs first and gates the walk. Each Item's AccountName, BroadNumber,
 * BroadAmount, StartTime and EndTime children are copied as strings. The public-parse flag is
 * returned, while isSuccess and the result code record the outcome.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.response.model.JfyBoardInfoItem;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 包装响应  查询宽带接口
 * 
 *
 */
public class JfyBoardInfoResponse extends Response {

	public List<JfyBoardInfoItem> dataLists = new ArrayList<JfyBoardInfoItem>();

	@Override
	public boolean parseXML(String xml) {
		// Stays false unless parsePublicXML returns true, and that value is what the caller gets
		// back.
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

				// Rebuilt on each call; an exception mid-walk leaves a partial list in place.
				dataLists = new ArrayList<JfyBoardInfoItem>();

				// Item elements at any depth below the root count, in document order.
				NodeList nodes = root.getElementsByTagName("Item");
				for (int i = 0; i < nodes.getLength(); i++) {
					Element element = (Element) nodes.item(i);
					JfyBoardInfoItem item = new JfyBoardInfoItem();
					NodeList list = element.getChildNodes();
					for (int j = 0; j < list.getLength(); j++) {
						if (list.item(j).getNodeType() == Node.ELEMENT_NODE) {
							Element tempElement = (Element) list.item(j);
							Node node = tempElement.getFirstChild();
							// An empty tag has no first child and leaves its field unset; tags
							// outside the five names are ignored.
							if (node != null) {
								String value = node.getNodeValue();
								if ("AccountName".equals(tempElement.getNodeName())) {
									item.accountName = value;
								} else if ("BroadNumber".equals(tempElement.getNodeName())) {
									item.broadNumber = value;
								} else if ("BroadAmount".equals(tempElement.getNodeName())) {
									item.broadAmount = value;
								} else if ("StartTime".equals(tempElement.getNodeName())) {
									item.startTime = value;
								} else if ("EndTime".equals(tempElement.getNodeName())) {
									item.endTime = value;
								}
							}
						}
					}
					dataLists.add(item);
				}

				// isSuccess is set only here and in the catch block, so any code other than "0000"
				// leaves it unchanged.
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
		return "JfyBoardInfoResponse [dataLists=" + dataLists + "]";
	}

}
