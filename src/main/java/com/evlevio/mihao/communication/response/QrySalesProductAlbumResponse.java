/*
 * Turns a new-product recommendation XML reply into a list of QrySalesProductAlbumList entries,
 * one per List element, each with Default and Url text. The body is read only after parsePublicXML
 * returns true. Any exception sets code 002 with a parse-failure description.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.response.model.QrySalesProductAlbumList;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 新品推荐
 *
 */
public class QrySalesProductAlbumResponse extends Response {

	private List<QrySalesProductAlbumList> dataList;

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

				dataList = new ArrayList<QrySalesProductAlbumList>();
				// Found at any depth in document order, so List elements nested in other tags also
				// become entries.
				NodeList eList = root.getElementsByTagName("List");
				for (int i = 0; i < eList.getLength(); i++) {
					Element eNodes = (Element) eList.item(i);
					QrySalesProductAlbumList data = new QrySalesProductAlbumList();
					NodeList nodelist = eNodes.getChildNodes();
					for (int j = 0; j < nodelist.getLength(); j++) {
						Node subnode = nodelist.item(j);
						if (subnode.getNodeType() != Node.ELEMENT_NODE) {
							continue;
						}
						Element subnodeElement = (Element) subnode;
						Node textNode = subnodeElement.getFirstChild();
						if (subnodeElement.getNodeType() == Node.ELEMENT_NODE
								&& textNode != null) {
							// Empty tags are skipped and other tag names ignored, so an entry may
							// lack either value.
							if ("Default".equals(subnodeElement.getNodeName())) {
								data.Default = textNode.getNodeValue();
							} else if ("Url".equals(subnodeElement.getNodeName())) {
								data.url = textNode.getNodeValue();
							}
						}
					}
					dataList.add(data);
				}

				// Only code 0000 sets success; entries are still built for other codes.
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
	 * @return 新品推荐类
	 */
	public List<QrySalesProductAlbumList> getDataList() {
		// Null until a parse reaches the body; an entry is added for every List element found.
		return dataList;
	}

	@Override
	public String toString() {
		return "QrySalesProductAlbumResponse [dataList=" + dataList + "]";
	}

}
