/*
 * Reads the XML reply listing subordinate numbers into dataLists, one JfyAccountInfoItem per Item
 * element. The inherited parsePublicXML runs first and gates the rest. The text is then parsed
 * again through getDocument and walked element by element. Success is set only when the result
 * code left by the public parse is "0000", and any exception marks failure with code "002".
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.response.model.JfyAccountInfoItem;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 包装响应  查询下属蜜号接口
 * 
 *
 */
public class JfyAccountInfoResponse extends Response {

	public List<JfyAccountInfoItem> dataLists = new ArrayList<JfyAccountInfoItem>();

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

				// A new list on each call keeps a second parse from appending to the first. An
				// exception part way through leaves the items read up to that point.
				dataLists = new ArrayList<JfyAccountInfoItem>();

				NodeList nodes = root.getElementsByTagName("Item");
				for (int i = 0; i < nodes.getLength(); i++) {
					Element element = (Element) nodes.item(i);
					JfyAccountInfoItem item = new JfyAccountInfoItem();
					NodeList list = element.getChildNodes();
					for (int j = 0; j < list.getLength(); j++) {
						if (list.item(j).getNodeType() == Node.ELEMENT_NODE) {
							Element tempElement = (Element) list.item(j);
							// Only the first child's value is taken: <Mobile>abc</Mobile> gives
							// "abc", an empty <Type/> has no child and leaves type unset, and tags
							// other than Mobile and Type are ignored.
							Node node = tempElement.getFirstChild();
							if (node != null) {
								String value = node.getNodeValue();
								if ("Mobile".equals(tempElement.getNodeName())) {
									item.mobile = value;
								} else if ("Type".equals(tempElement.getNodeName())) {
									item.type = value;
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
		return "JfyAccountInfoResponse [dataLists=" + dataLists + "]";
	}

}
