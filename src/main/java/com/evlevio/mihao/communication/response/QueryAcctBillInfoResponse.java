/*
 * Reads a recent-bill XML reply: once parsePublicXML returns true, the amount due is taken as a
 * string from ShouldCharge inside Data. Any exception sets code 002 with a parse-failure
 * description.
 */
package com.evlevio.mihao.communication.response;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 查询近期账单接口response
 *
 */
public class QueryAcctBillInfoResponse extends Response {

	// 应收金额
	private String shouldCharge;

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

				// Searched at any depth, so with several Data elements the last ShouldCharge wins;
				// with none, shouldCharge stays null.
				NodeList datas = root.getElementsByTagName("Data");
				for (int i = 0; i < datas.getLength(); i++) {
					Element element = (Element) datas.item(i);
					shouldCharge = getNodeValue(element, "ShouldCharge");
				}

				// Only code 0000 sets success, and the amount is still stored for other codes.
				if (getResultCode().equals("0000")) {
					setIsSuccess(true);
				}
			} catch (Exception e) {
				this.setIsSuccess(false);
				this.setResultCode("002");
				this.setResultDesc("解析失败");
			}
		}

		// True here reflects the public parse only, so isSuccess must be checked for the body.
		return b;

	}

	/**
	 * @return 应收金额
	 */
	public String getShouldCharge() {
		// Text as received, or null before a parse that found Data.
		return shouldCharge;
	}

	@Override
	public String toString() {
		return "QueryAcctBillInfoResponse [shouldCharge=" + shouldCharge + "]";
	}

}
