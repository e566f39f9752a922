/*
 * Reads the XML reply for call detail records into dataLists, one JfyBillDetailCallItem per Item
 * element. parsePublicXML runs first, and its result both gates the body walk and is returned.
 * Each Item's child elements are matched by tag name and copied as raw strings. isSuccess turns
 * true only for result code "0000", and any exception sets code "002".
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.response.model.JfyBillDetailCallItem;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 包装响应  通信费清单查询接口
 * 
 *
 */
public class JfyBillDetailCallResponse extends Response {

	public List<JfyBillDetailCallItem> dataLists = new ArrayList<JfyBillDetailCallItem>();

	/**
	 * Returns false only when parsePublicXML throws. A failure while reading the body still
	 * returns the public parse result, while isSuccess is set false and the code becomes "002".
	 */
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

				dataLists = new ArrayList<JfyBillDetailCallItem>();

				// getElementsByTagName searches all descendants in document order, so every Item
				// at any depth becomes one entry, even one with none of the four tags.
				NodeList nodes = root.getElementsByTagName("Item");
				for (int i = 0; i < nodes.getLength(); i++) {
					Element element = (Element) nodes.item(i);
					JfyBillDetailCallItem item = new JfyBillDetailCallItem();
					NodeList list = element.getChildNodes();
					for (int j = 0; j < list.getLength(); j++) {
						// The element-node check skips the whitespace text between tags. Times and
						// costs are stored as the strings received, with no conversion.
						if (list.item(j).getNodeType() == Node.ELEMENT_NODE) {
							Element tempElement = (Element) list.item(j);
							Node node = tempElement.getFirstChild();
							if (node != null) {
								String value = node.getNodeValue();
								if ("CallType".equals(tempElement.getNodeName())) {
									item.callType = value;
								} else if ("CallMobile".equals(tempElement.getNodeName())) {
									item.callMobile = value;
								} else if ("CallTime".equals(tempElement.getNodeName())) {
									item.callTime = value;
								} else if ("CallTimeCost".equals(tempElement.getNodeName())) {
									item.callTimeCost = value;
								}
							}
						}
					}
					dataLists.add(item);
				}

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
		return "JfyBillDetailCallResponse [dataLists=" + dataLists + "]";
	}

}
