/*
 * Reads the six-amount bill XML reply into billAmount1 to billAmount6. After the parsePublicXML
 * check passes, each Data element supplies BillAmount1 to BillAmount6 through getNodeValue. The
 * result code "0000" sets success, and any exception sets code "002".
 */
package com.evlevio.mihao.communication.response;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 包装响应  费用查询近6月
 * 
 *
 */
public class JfyBillOf6MonthResponse extends Response {

	/**
	 * These start as empty strings, so a reply with no Data element still leaves six non-null
	 * values.
	 */
	public String billAmount1 = "";
	public String billAmount2 = "";
	public String billAmount3 = "";
	public String billAmount4 = "";
	public String billAmount5 = "";
	public String billAmount6 = "";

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

				// The numbering carries over one to one, BillAmount3 to billAmount3. With several
				// Data elements, the last one's values remain.
				NodeList user = root.getElementsByTagName("Data");
				for (int i = 0; i < user.getLength(); i++) {
					Element element = (Element) user.item(i);
					billAmount1 = getNodeValue(element, "BillAmount1");
					billAmount2 = getNodeValue(element, "BillAmount2");
					billAmount3 = getNodeValue(element, "BillAmount3");
					billAmount4 = getNodeValue(element, "BillAmount4");
					billAmount5 = getNodeValue(element, "BillAmount5");
					billAmount6 = getNodeValue(element, "BillAmount6");
				}

				if (this.getResultCode().equals("0000")) {
					this.setIsSuccess(true);
				}
			} catch (Exception e) {
				// Fields already assigned before the exception keep their values.
				this.setIsSuccess(false);
				this.setResultCode("002");
				this.setResultDesc("解析失败");
			}
		}

		return isPublicParseSuccess;
	}

	@Override
	public String toString() {
		return "BrAddFriendResponse [billAmount1=" + billAmount1 + "billAmount2=" + billAmount2 + "billAmount3=" + billAmount3 + "billAmount4=" + billAmount4 + "billAmount5=" + billAmount5 + "billAmount6=" + billAmount6 + "]";
	}

}
