/*
 * Turns each GiftItem element of a response into a GiftsItem carrying count, product code and id,
 * icon URL, name and remark, once parsePublicXML has accepted the header.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.response.model.GiftsItem;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class GetGiftsResponse extends Response {

	/** 赠品列表
	 */
	public List<GiftsItem> giftsItemList = new ArrayList<GiftsItem>();

	@Override
    public boolean parseXML (String xml) {
		boolean resultState = false;
		try {
			resultState = parsePublicXML(xml);
		} catch (Exception e) {
			setIsSuccess(false);
			setResultCode("002");
			setResultDesc("\u89e3\u6790\u5931\u8d25");
			return false;
		}
		if (resultState) {
			try {
				org.w3c.dom.Document document = getDocument(xml);
				org.w3c.dom.Element element = document.getDocumentElement();
				NodeList nl = element.getElementsByTagName("GiftItem");
				// The list is replaced only after the header has passed and the DOM has been
				// built, so a failure before this point leaves the previous list in place.
				giftsItemList = new ArrayList<GiftsItem>();
				// Unlike the single-record responses, each match here adds a new entry, so three
				// GiftItem elements give three entries in document order.
				for (int i = 0 ; i < nl.getLength(); i ++) {
					GiftsItem giftsItem = new GiftsItem();
					Element nelement = (Element) nl.item(i);
					giftsItem.count = getNodeValue(nelement, "Count");
					giftsItem.giftSalesProdCode = getNodeValue(nelement, "GiftSalesProdCode");
					giftsItem.giftSalesProdId = getNodeValue(nelement, "GiftSalesProdId");
					giftsItem.iconUrl = getNodeValue(nelement, "IconUrl");
					giftsItem.name = getNodeValue(nelement, "Name");
					giftsItem.remark = getNodeValue(nelement, "Remark");
					giftsItemList.add(giftsItem);
				}
				if (getResultCode().equals("0000")) {
					setIsSuccess(true);
				}
			} catch (Exception e) {
				setIsSuccess(false);
				setResultCode("002");
				setResultDesc("\u89e3\u6790\u5931\u8d25");
			}
		}

		return resultState;
	}

	@Override
    public String toString () {
		// Returns an empty string rather than describing the gift list.
		return "";
	}
}
