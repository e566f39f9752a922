/*
 * Reads the bill-summary XML reply into three string fields: sumCharge, shouldCharge and
 * totalBalance. The inherited parsePublicXML gates the body, and each value is then fetched by tag
 * name through the inherited getNodeValue. Success requires result code "0000", and an exception
 * sets code "002".
 */
package com.evlevio.mihao.communication.response;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 包装响应  查询话费接口
 * 
 *
 */
public class JfyBillInfoResponse extends Response {

	public String sumCharge;
	public String shouldCharge;
	public String totalBalance;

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

				// Every Data element overwrites all three fields, so with several the last one
				// wins. With none, the fields keep their default null.
				NodeList user = root.getElementsByTagName("Data");
				for (int i = 0; i < user.getLength(); i++) {
					Element element = (Element) user.item(i);
					sumCharge = getNodeValue(element, "SumCharge");
					shouldCharge = getNodeValue(element, "ShouldCharge");
					totalBalance = getNodeValue(element, "TotalBalance");
				}

				// Only the code left by the public parse decides success here.
				if (this.getResultCode().equals("0000")) {
					this.setIsSuccess(true);
				}
			} catch (Exception e) {
				this.setIsSuccess(false);
				this.setResultCode("002");
				this.setResultDesc("解析失败");
			}
		}

		return isPublicParseSuccess;
	}

	@Override
	public String toString() {
		return "BrAddFriendResponse [sumCharge=" + sumCharge + "shouldCharge=" + shouldCharge + "totalBalance=" + totalBalance + "]";
	}

}
