/*
 * Parses an XML phone-number listing into a total count and a list of QryPhoneNumberDDItem. After
 * parsePublicXML returns true, TotalCount is read from Data elements and each Item element is
 * filled by looking up named tags with getNodeValue, written straight into the item's fields.
 * Success is set only on result code "0000", and a failure in the walk sets code "002" with a
 * fixed description and prints the trace. getTotalCount converts the stored text, falling back to
 * 0.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.response.model.QryPhoneNumberDDItem;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class QryPhoneNumberDDResponse extends Response {
	/**
	 * The initial "0" is what getTotalCount parses when no TotalCount has been read.
	 */
	private String totalCount = "0";

	private List<QryPhoneNumberDDItem> items;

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

				// When more than one Data element exists, the last one's TotalCount is kept.
				NodeList nodeList = root.getElementsByTagName("Data");
				for (int i = 0; i < nodeList.getLength(); i++) {
					Element element = (Element) nodeList.item(i);
					totalCount = getNodeValue(element, "TotalCount");
				}
				items = new ArrayList<QryPhoneNumberDDItem>();
				NodeList nodes = root.getElementsByTagName("Item");

				for (int i = 0; i < nodes.getLength(); i++) {
					Element tmpElement = (Element) nodes.item(i);
					QryPhoneNumberDDItem qryPhoneNumberDDItem = new QryPhoneNumberDDItem();
					// Unlike the loop-based responses, each field is looked up by name through
					// getNodeValue, so field order in the XML does not matter and a missing tag
					// gets whatever getNodeValue returns.
					qryPhoneNumberDDItem.phoneNumber = getNodeValue(
							tmpElement, "PhoneNumber");
					qryPhoneNumberDDItem.prepayMent = getNodeValue(
							tmpElement, "PrepayMent");
					qryPhoneNumberDDItem.status = getNodeValue(tmpElement,
							"Status");
					qryPhoneNumberDDItem.minAmount = getNodeValue(tmpElement,
							"MinAmount");
					qryPhoneNumberDDItem.salesProdId = getNodeValue(
							tmpElement, "SalesProdId");
					qryPhoneNumberDDItem.level = getNodeValue(tmpElement,
							"Level");
					qryPhoneNumberDDItem.tipText = getNodeValue(tmpElement,
							"TipText");
					qryPhoneNumberDDItem.province = getNodeValue(tmpElement,
							"Province");
					qryPhoneNumberDDItem.city = getNodeValue(tmpElement,
							"City");
					qryPhoneNumberDDItem.provinceCode = getNodeValue(
							tmpElement, "ProvinceCode");
					qryPhoneNumberDDItem.cityCode = getNodeValue(tmpElement,
							"CityCode");
					qryPhoneNumberDDItem.isPromotion = getNodeValue(tmpElement,
							"IsPromotion");
					qryPhoneNumberDDItem.position = getNodeValue(tmpElement,
							"Position");
					items.add(qryPhoneNumberDDItem);
				}

				// A null result code throws into the catch; a non-"0000" code leaves isSuccess as
				// it was.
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
	 * "25" yields 25; text that Integer.valueOf rejects, null included, prints a trace and yields
	 * 0.
	 */
	public int getTotalCount() {
		int count = 0;
		try {
			count = Integer.valueOf(totalCount);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	public List<QryPhoneNumberDDItem> getItems() {
		return items;
	}

	@Override
	public String toString() {
		return "QryPhoneNumberDDResponse [totalCount=" + totalCount
				+ ", items=" + items + "]";
	}

}
