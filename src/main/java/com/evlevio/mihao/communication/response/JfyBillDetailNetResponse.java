/*
 * Reads the XML reply for data usage records into dataLists, one JfyBillDetailNetItem per Item
 * element. The inherited parsePublicXML check comes first; if it throws, the method returns false
 * at once. Otherwise the document is walked, and each Item's NetType, NetTime, NetFlow, NetFee and
 * NetTimeCost children are copied as strings. The outcome is recorded in isSuccess and the result
 * code.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.response.model.JfyBillDetailNetItem;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 包装响应  上网费清单查询接口
 * 
 *
 */
public class JfyBillDetailNetResponse extends Response {

	public List<JfyBillDetailNetItem> dataLists = new ArrayList<JfyBillDetailNetItem>();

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

				// Reset before the walk so the list holds only this reply's items.
				dataLists = new ArrayList<JfyBillDetailNetItem>();

				NodeList nodes = root.getElementsByTagName("Item");
				for (int i = 0; i < nodes.getLength(); i++) {
					Element element = (Element) nodes.item(i);
					JfyBillDetailNetItem item = new JfyBillDetailNetItem();
					NodeList list = element.getChildNodes();
					for (int j = 0; j < list.getLength(); j++) {
						if (list.item(j).getNodeType() == Node.ELEMENT_NODE) {
							Element tempElement = (Element) list.item(j);
							// An element with no child, such as <NetFee/>, is skipped. An element
							// whose first child is another element yields null, because DOM
							// elements have no node value.
							Node node = tempElement.getFirstChild();
							if (node != null) {
								String value = node.getNodeValue();
								if ("NetType".equals(tempElement.getNodeName())) {
									item.netType = value;
								} else if ("NetTime".equals(tempElement.getNodeName())) {
									item.netTime = value;
								} else if ("NetFlow".equals(tempElement.getNodeName())) {
									item.netFlow = value;
								} else if ("NetFee".equals(tempElement.getNodeName())) {
									item.netFee = value;
								} else if ("NetTimeCost".equals(tempElement.getNodeName())) {
									item.netTimeCost = value;
								}
							}
						}
					}
					// Added even when no child tag matched, so the list size always equals the
					// number of Item elements found.
					dataLists.add(item);
				}

				// The code compared is the one left by parsePublicXML; this method only overwrites
				// it with "002" on failure.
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
		return "JfyBillDetailNetResponse [dataLists=" + dataLists + "]";
	}

}
