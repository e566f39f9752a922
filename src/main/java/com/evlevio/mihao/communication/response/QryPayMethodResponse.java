/*
 * Reads a list of payment-method entries from an XML response. The shared header is parsed first,
 * and only when that returns true is the document built and each Item element turned into a
 * PayMethodItem from its Code, Text and Default children. Success is set here only on result code
 * "0000". A failure while walking the tree sets code "002" and a fixed description, but the method
 * still returns the header result.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.response.model.PayMethodItem;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class QryPayMethodResponse extends Response {

	/**
	 * Null until a header parse returns true; after that a fresh list, empty when no Item elements
	 * exist.
	 */
	private List<PayMethodItem> dataLists;

	@Override
	public boolean parseXML(String xmlstr) {
		boolean result;
		try {
			result = parsePublicXML(xmlstr);
		} catch (Exception e) {
			setIsSuccess(false);
			setResultCode("002");
			setResultDesc("\u89e3\u6790\u5931\u8d25");
			return false;
		}
		if (result) {
			try {
				Document document = getDocument(xmlstr);
				Element root = document.getDocumentElement();
				dataLists = new ArrayList<PayMethodItem>();

				// getElementsByTagName searches all descendants, so Item elements at any depth are
				// collected, in document order.
				NodeList nodes = root.getElementsByTagName("Item");

				for (int i = 0; i < nodes.getLength(); i++) {
					Element tmpElement = (Element) nodes.item(i);
					PayMethodItem item = new PayMethodItem();
					NodeList itemNodes = tmpElement.getChildNodes();
					for (int j = 0; j < itemNodes.getLength(); j++) {
						// Only element nodes pass, so whitespace text between tags is skipped.
						if (itemNodes.item(j).getNodeType() == Node.ELEMENT_NODE) {
							Element cNode = (Element) itemNodes.item(j);
							Node nNode = cNode.getFirstChild();
							// An empty child such as <Code/> has no first child, so that field
							// keeps the PayMethodItem default.
							if (nNode != null) {
								if ("Code".equals(cNode.getNodeName())) {
									item.setCode(nNode.getNodeValue());
								} else if ("Text".equals(cNode.getNodeName())) {
									item.setText(nNode.getNodeValue());
								} else if ("Default".equals(cNode.getNodeName())) {
									item.setDefault(nNode.getNodeValue());
								}
							}
						}
					}
					dataLists.add(item);
				}

				// A null result code throws here and lands in the catch; any code other than
				// "0000" leaves isSuccess as parsePublicXML set it.
				if (getResultCode().equals("0000")) {
					setIsSuccess(true);
				}
			} catch (Exception e) {
				setIsSuccess(false);
				setResultCode("002");
				setResultDesc("\u89e3\u6790\u5931\u8d25");
				e.printStackTrace();
			}

		}
		return result;
	}

	/**
	 * @return the dataLists
	 */
	public List<PayMethodItem> getDataLists() {
		return dataLists;
	}

	@Override
	public String toString() {
		return "QryPayMethodResponse [dataLists=" + dataLists + "]";
	}

}
