/*
 * Builds a list of bank payment entries from an XML response once the shared header is read. When
 * parsePublicXML returns true, each Item element at any depth becomes a PaymentInfo whose six
 * fields come from getNodeValue on named child tags, and the response is marked successful only
 * for result code "0000". Exceptions set code "002" with a fixed description. The return value is
 * the header result, or false if that parse throws.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.response.model.PaymentInfo;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class QryPaymentResponse extends Response {
	private List<PaymentInfo> paymentInfos;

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

				NodeList nodes = root.getElementsByTagName("Item");
				paymentInfos = new ArrayList<PaymentInfo>();
				for (int i = 0; i < nodes.getLength(); i++) {
					Element tmpElement = (Element) nodes.item(i);
					PaymentInfo item = new PaymentInfo();

					// Each value is stored exactly as getNodeValue returns it, with no check for a
					// missing tag.
					String bankCode = getNodeValue(tmpElement, "bankCode");
					String bankName = getNodeValue(tmpElement, "bankName");
					String bankIcon = getNodeValue(tmpElement, "bankIcon");
					String linkType = getNodeValue(tmpElement, "linkType");
					String linkUrl = getNodeValue(tmpElement, "linkUrl");
					String channelType = getNodeValue(tmpElement, "channelType");

					item.setBankCode(bankCode);
					item.setBankName(bankName);
					item.setBankIcon(bankIcon);
					item.setLinkType(linkType);
					item.setLinkUrl(linkUrl);
					item.setChannelType(channelType);

					paymentInfos.add(item);
				}
				// A null result code throws here into the catch; other non-"0000" codes leave
				// isSuccess unchanged.
				if (getResultCode().equals("0000")) {
					setIsSuccess(true);
				}
			} catch (Exception e) {
				setIsSuccess(false);
				setResultCode("002");
				setResultDesc("\u89e3\u6790\u5931\u8d25");
			}

		}
		return result;
	}

	public List<PaymentInfo> getPaymentInfos() {
		return paymentInfos;
	}

	@Override
	public String toString() {
		String result = "QryPaymentResponse: ";
		// A null list prints as the bare prefix with no entries.
		for (PaymentInfo paymentInfo : paymentInfos != null ? paymentInfos : new ArrayList<PaymentInfo>()) {
			result += " [" + paymentInfo.toString() + "] ";
		}
		return result;
	}

}
