/*
 * Turns a product-list XML reply into a total count and a list of QrySalesProductList entries, one
 * per List element. After parsePublicXML returns true, the text is parsed into a DOM: TotalCount
 * comes from Data, and each List element's children are copied by tag name into a new entry. An
 * exception in either stage sets code 002 with a parse-failure description.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.response.model.QrySalesProductList;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 查询商品列表接口response
 *
 */
public class QrySalesProductListResponse extends Response {

	private List<QrySalesProductList> dataList;

	/**
	 * Kept as text and converted only in getTotalCount; it starts at "0" so an unparsed response
	 * reports zero.
	 */
	private String totalCount = "0";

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

				// Searched at any depth; with several Data elements the last TotalCount wins, and
				// with none the prior value stays.
				NodeList datas = root.getElementsByTagName("Data");
				for (int i = 0; i < datas.getLength(); i++) {
					Element element = (Element) datas.item(i);
					totalCount = getNodeValue(element, "TotalCount");
				}

				// A fresh list each call, empty when no List element exists.
				dataList = new ArrayList<QrySalesProductList>();
				NodeList list = root.getElementsByTagName("List");
				for (int i = 0; i < list.getLength(); i++) {
					Element channelNodes = (Element) list.item(i);
					QrySalesProductList channel = new QrySalesProductList();
					NodeList nodelist = channelNodes.getChildNodes();
					for (int j = 0; j < nodelist.getLength(); j++) {
						Node subnode = nodelist.item(j);
						if (subnode.getNodeType() != Node.ELEMENT_NODE) {
							continue;
						}
						Element subnodeElement = (Element) subnode;
						Node textNode = subnodeElement.getFirstChild();
						// Empty tags have no first child and are skipped, leaving that entry field
						// unset.
						if (subnodeElement.getNodeType() == Node.ELEMENT_NODE
								&& textNode != null) {
							// Names match case-sensitively; unknown tags are ignored and a
							// repeated tag keeps the last value.
							if ("Price".equals(subnodeElement.getNodeName())) {
								channel.price = textNode.getNodeValue();
							} else if ("AbType".equals(subnodeElement.getNodeName())) {
								channel.abType = textNode.getNodeValue();
							} else if ("StockStatus".equals(subnodeElement.getNodeName())) {
								channel.stockStatus = textNode.getNodeValue();
							} else if ("IconUrl".equals(subnodeElement.getNodeName())) {
								channel.iconUrl = textNode.getNodeValue();
							} else if ("Name".equals(subnodeElement.getNodeName())) {
								channel.name = textNode.getNodeValue();
							} else if ("Code".equals(subnodeElement.getNodeName())) {
								channel.code = textNode.getNodeValue();
							} else if ("SalesProdType".equals(subnodeElement.getNodeName())) {
								channel.salesProdType = textNode.getNodeValue();
							} else if ("SalesProdId".equals(subnodeElement.getNodeName())) {
								channel.salesProdId = textNode.getNodeValue();
							}
						}
					}
					// Added even when no child matched, so the list size equals the number of List
					// elements.
					dataList.add(channel);
				}

				// Only code 0000 sets success; other codes still fill the list.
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
	 * @return 终端列表
	 */
	public List<QrySalesProductList> getDataList() {
		return dataList;
	}

	/**
	 * @return 终端总数
	 */
	public int getTotalCount() {
		int val = 0;
		try {
			// For example "120" gives 120, while "abc", null or an out-of-range value is caught,
			// its trace printed, and 0 returned.
			val = Integer.valueOf(totalCount);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return val;
	}

	@Override
	public String toString() {
		return "QrySalesProductListResponse [dataList=" + dataList + ", totalCount=" + totalCount + "]";
	}

}
