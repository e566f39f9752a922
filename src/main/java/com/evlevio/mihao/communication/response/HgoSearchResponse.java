/*
 * Reads an ad search reply. parsePublicXML checks the shared header first, then the same XML is
 * parsed again. Each Data element yields TotalCount and a list of AdItem objects with ten text
 * fields each. A failure at either stage sets code 002 with a parse-failure description, and
 * success is marked only when the result code is "0000".
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.response.model.AdItem;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class HgoSearchResponse extends Response {
	/**
	 * Holds the TotalCount text of the last Data element read, and stays null when the reply has
	 * none.
	 */
	public String totalCount;
	/**
	 * Null until a Data element is found, and rebuilt for each one, so with two Data elements only
	 * the second one's items remain.
	 */
	public ArrayList<AdItem> adItemList = null;

	@Override
	public boolean parseXML(String doc) {
		boolean publicResult = false;
		try {
			publicResult = parsePublicXML(doc);
		} catch (Exception e) {
			setIsSuccess(false);
			setResultCode("002");
			setResultDesc("解析失败");
			// A header that cannot be parsed ends here with false, before the body is read.
			return false;
		}

		if (publicResult) {
			try {
				Element rootElement = getDocument(doc).getDocumentElement();
				NodeList Datas = rootElement.getElementsByTagName("Data");

				Element Data = null;
				for (int i = 0; i < Datas.getLength(); i++) {

					Data = (Element) Datas.item(i);

					totalCount = getNodeValue(Data, "TotalCount");
					adItemList = new ArrayList<AdItem>();
					// getElementsByTagName searches all descendants, so AdItem elements nested at
					// any depth under Data are collected in document order.
					NodeList Items = Data.getElementsByTagName("AdItem");
					for (int adi = 0; adi < Items.getLength(); adi++) {
						Element Item = (Element) Items.item(adi);
						AdItem item = new AdItem();

						item.setIconUrl(getNodeValue(Item, "IconUrl"));
						item.setImageUrl(getNodeValue(Item, "ImageUrl"));
						item.setLinkType(getNodeValue(Item, "LinkType"));
						item.setLink(getNodeValue(Item, "Link"));
						item.setTitle(getNodeValue(Item, "Title"));
						item.setIntroduction(getNodeValue(Item, "Introduction"));
						item.setOrder(getNodeValue(Item, "Order"));
						item.setDetail(getNodeValue(Item, "Detail"));
						item.setOtherIntro(getNodeValue(Item, "OtherIntro"));
						item.setNews(getNodeValue(Item, "News"));

						adItemList.add(item);
					}
				}

				if (this.getResultCode().equals("0000")) {
					setIsSuccess(true);
				}
			} catch (Exception e) {
				setIsSuccess(false);
				setResultCode("002");
				setResultDesc("解析失败");
			}
		}
		// Returns the header result, which can be true even after the body catch ran, so callers
		// should check the status as well.
		return publicResult;
	}

	@Override
	public String toString() {
		return "HgoSearchResponse [totalCount=" + totalCount + ", adItemList="
				+ adItemList + "]";
	}
	
}
