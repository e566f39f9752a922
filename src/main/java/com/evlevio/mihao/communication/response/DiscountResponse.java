/*
 * Reads a discount rate and an end time from the Data element once parsePublicXML accepts the
 * header, keeping the raw strings getNodeValue returns. A header exception returns false at once;
 * a body exception sets code "002".
 */
package com.evlevio.mihao.communication.response;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 
 * @ClassName DiscountResponse
 * @Description 折扣信息
 *
 */
public class DiscountResponse extends Response {

	public String discountRate;
	public String endTime;

	@Override
	public boolean parseXML(String xml) {
		boolean flag = false;

		try {
			flag = this.parsePublicXML(xml);

		} catch (Exception e) {
			this.setIsSuccess(false);
			this.setResultCode("002");
			this.setResultDesc("解析失败");

			return false;
		}

		if (flag) {
			try {

				Document doc = getDocument(xml);
				Element rootElement = doc.getDocumentElement();

				NodeList data = rootElement.getElementsByTagName("Data");

				// Success is set before the fields are read, so an exception in the loop turns it
				// back to false.
				if (getResultCode().equals("0000"))
					setIsSuccess(true);
				// With several Data elements, the last one's values win.
				for (int i = 0; i < data.getLength(); i++) {
					Element element = (Element) data.item(i);

					this.discountRate = this.getNodeValue(element, "DiscountRate");

					this.endTime = this.getNodeValue(element, "EndTime");

				}

			} catch (Exception e) {
				this.setIsSuccess(false);
				this.setResultCode("002");
				this.setResultDesc("解析失败");

			}
		}
		return flag;
	}

	@Override
	public String toString() {
		return "DiscountResponse [discountRate=" + discountRate + ", endTime="+ endTime + "]";
	}
}
