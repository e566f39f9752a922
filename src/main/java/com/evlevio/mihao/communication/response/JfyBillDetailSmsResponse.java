/*
 * Reads the XML reply for SMS detail records into dataLists, one JfyBillDetailSmsItem per Item
 * element. parsePublicXML runs first; a throw returns false, and a false result skips the body.
 * Each Item's SmsType, SmsMobile, SmsTime and SmsCost children are copied as raw strings.
 * isSuccess becomes true only for code "0000", and a failure while reading the body sets code
 * "002".
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.response.model.JfyBillDetailSmsItem;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 包装响应  短信费清单查询接口
 * 
 *
 */
public class JfyBillDetailSmsResponse extends Response {

	public List<JfyBillDetailSmsItem> dataLists = new ArrayList<JfyBillDetailSmsItem>();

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

				// A fresh list per call, so repeated parsing does not accumulate entries.
				dataLists = new ArrayList<JfyBillDetailSmsItem>();

				// Matches Item elements anywhere below the root, not only direct children.
				NodeList nodes = root.getElementsByTagName("Item");
				for (int i = 0; i < nodes.getLength(); i++) {
					Element element = (Element) nodes.item(i);
					JfyBillDetailSmsItem item = new JfyBillDetailSmsItem();
					NodeList list = element.getChildNodes();
					for (int j = 0; j < list.getLength(); j++) {
						if (list.item(j).getNodeType() == Node.ELEMENT_NODE) {
							Element tempElement = (Element) list.item(j);
							// Only the first child node is read. For <SmsCost>12</SmsCost> the
							// value is "12", and an empty element leaves the field untouched.
							Node node = tempElement.getFirstChild();
							if (node != null) {
								String value = node.getNodeValue();
								if ("SmsType".equals(tempElement.getNodeName())) {
									item.smsType = value;
								} else if ("SmsMobile".equals(tempElement.getNodeName())) {
									item.smsMobile = value;
								} else if ("SmsTime".equals(tempElement.getNodeName())) {
									item.smsTime = value;
								} else if ("SmsCost".equals(tempElement.getNodeName())) {
									item.smsCost = value;
								}
							}
						}
					}
					dataLists.add(item);
				}

				// A public parse that succeeds with any other code still returns true, but leaves
				// isSuccess as it was.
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
		return "JfyBillDetailSmsResponse [dataLists=" + dataLists + "]";
	}

}
