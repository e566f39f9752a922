/*
 * Parses a reply whose Data element carries an AddressId. An exception in parsePublicXML returns
 * false at once with code 002. On a true header result, the same text is parsed again to read
 * AddressId, and success is set only when the result code is 0000.
 */
package com.evlevio.mihao.communication.response;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AddComConsigneeAddressResponse extends Response {
	public String addressId;

	@Override
	public boolean parseXML(String responseData) {
		boolean flag = false;
		try {
			flag = this.parsePublicXML(responseData);
		} catch (Exception e) {
			setIsSuccess(false);
			setResultCode("002");
			setResultDesc("\u89e3\u6790\u5931\u8d25");

			return false;
		}

		if (flag) {
			try {
				Document document = getDocument(responseData);
				Element root = document.getDocumentElement();

				NodeList data = root.getElementsByTagName("Data");
				// With several Data elements the last AddressId wins; with none, addressId stays
				// null.
				for (int i = 0; i < data.getLength(); i++) {
					Element node = (Element) data.item(i);
					this.addressId = getNodeValue(node, "AddressId");
				}
				if (getResultCode().equals("0000")) {
					setIsSuccess(true);
				}
			} catch (Exception e) {

				// flag is still true on this path, so the return value does not show this failure;
				// only isSuccess and code 002 do.
				setIsSuccess(false);

				setResultCode("002");

				setResultDesc("\u89e3\u6790\u5931\u8d25");

			}
		}
		return flag;
	}

	@Override
	public String toString() {
		return "AddComConsigneeAddressResponse [addressId=" + addressId + "]";
	}
}
