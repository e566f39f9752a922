/*
 * Builds a list of point-consumption records from every PointCosumeHistory element in the reply,
 * once parsePublicXML returns true. Each record is filled by scanning its direct child elements
 * and matching their names against nine known tags. isSuccess is set only for result code "0000",
 * and any exception gives code "002" with a parse-failure text.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.response.model.PointCosumeHistory;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PointCosumeHistoryResponse extends Response {

	public List<PointCosumeHistory> pointCosumeHistorys;

	public PointCosumeHistoryResponse() {
		pointCosumeHistorys = new ArrayList<>();
	}

	@Override
	public boolean parseXML(String result) {
		boolean ret = false;
		try {

			ret = super.parsePublicXML(result);
			if (ret) {
				Document doc = getDocument(result);
				Element rootEl = doc.getDocumentElement();
				// The list is recreated on every successful common parse, so a second call
				// replaces rather than extends the earlier records.
				pointCosumeHistorys = new ArrayList<>();
				// Matches PointCosumeHistory elements at any depth, and each one yields exactly
				// one record, in document order.
				NodeList nl = rootEl.getElementsByTagName("PointCosumeHistory");
				for (int i = 0; i < nl.getLength(); i++) {
					Element e = (Element) nl.item(i);
					PointCosumeHistory p = new PointCosumeHistory();
					NodeList list = e.getChildNodes();
					for (int j = 0; j < list.getLength(); j++) {
						Node childElement = list.item(j);
						// The first child is fetched before the element-type check. Elements with
						// no child, such as an empty Point, are skipped, so that setter is never
						// called for them.
						Node firstChild = childElement.getFirstChild();
						if (childElement.getNodeType() == Node.ELEMENT_NODE && firstChild != null) {
							// Tag names are compared case-sensitively. Unknown child names are
							// ignored, and a repeated name overwrites the earlier value.
							if ("Point".equals(childElement.getNodeName())) {
								p.setPoint(firstChild.getNodeValue());
							} else if ("GiftDes".equals(childElement.getNodeName())) {
								p.setGiftDes(firstChild.getNodeValue());
							} else if ("GiftAmount".equals(childElement.getNodeName())) {
								p.setGiftAmount(firstChild.getNodeValue());
							} else if ("StoreID".equals(childElement.getNodeName())) {
								p.setStoreID(firstChild.getNodeValue());
							} else if ("StoreName".equals(childElement.getNodeName())) {
								p.setStoreName(firstChild.getNodeValue());
							} else if ("GiftState".equals(childElement.getNodeName())) {
								p.setGiftState(firstChild.getNodeValue());
							} else if ("ExchangeSource".equals(childElement.getNodeName())) {
								p.setExchangeSource(firstChild.getNodeValue());
							} else if ("PointType".equals(childElement.getNodeName())) {
								p.setPointType(firstChild.getNodeValue());
							} else if ("PointCosumeTime".equals(childElement.getNodeName())) {
								p.setPointCosumeTime(firstChild.getNodeValue());
							}

						}

					}
					// A record is added even when none of its children matched, so the list length
					// always equals the number of PointCosumeHistory elements.
					pointCosumeHistorys.add(p);

				}
				if (getResultCode().equals("0000"))
					setIsSuccess(true);
			}
		} catch (Exception e) {
			setIsSuccess(false);
			setResultCode("002");
			setResultDesc("解析失败");
		}
		return ret;
	}

	@Override
	public String toString() {
		return "PointCosumeHistoryData [pointCosumeHistorys=" + pointCosumeHistorys + "]";
	}

}
