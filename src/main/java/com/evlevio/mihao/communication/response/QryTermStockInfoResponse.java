/*
 * Reads a stock-count XML reply: once parsePublicXML returns true, the Stock value is taken from
 * the Data element as a string, and any exception sets code 002 with a parse-failure description.
 */
package com.evlevio.mihao.communication.response;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 商品库存接口response
 *
 */
public class QryTermStockInfoResponse extends Response {

	private String stock;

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

				// With several Data elements the last Stock wins; with none, stock stays null.
				NodeList datas = root.getElementsByTagName("Data");
				for (int i = 0; i < datas.getLength(); i++) {
					Element element = (Element) datas.item(i);
					stock = getNodeValue(element, "Stock");
				}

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
	 * @return 库存数量
	 */
	public String getStock() {
		// Returned as text with no numeric check, so callers must convert it themselves.
		return stock;
	}

}
