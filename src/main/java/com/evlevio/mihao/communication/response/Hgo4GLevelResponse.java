package com.evlevio.mihao.communication.response;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 4G客户等级Response: CustLevel, LinkType and Link of the Data element.
 */
public class Hgo4GLevelResponse extends Response {

	public String custLevel = "";

	public String linkType = "";

	public String link = "";

	@Override
	public boolean parseXML(String doc) {
		boolean publicResult = parsePublicXML(doc);
		if (publicResult) {
			try {
				NodeList datas = getDocument(doc).getDocumentElement().getElementsByTagName("Data");
				for (int i = 0; i < datas.getLength(); i++) {
					Element data = (Element) datas.item(i);
					custLevel = getNodeValue(data, "CustLevel");
					linkType = getNodeValue(data, "LinkType");
					link = getNodeValue(data, "Link");
				}
				if (getResultCode().equals("0000")) {
					setIsSuccess(true);
				}
			} catch (Exception e) {
				setIsSuccess(false);
				setResultCode("002");
				setResultDesc("解析失败");
			}
		}
		return publicResult;
	}
}
