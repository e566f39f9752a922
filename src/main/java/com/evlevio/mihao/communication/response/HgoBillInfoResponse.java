package com.evlevio.mihao.communication.response;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 账单信息Response: SumCharge (账单总额), ShouldCharge (本月消费) and TotalBalance (账户余额) of
 * the Data element, as amount text.
 */
public class HgoBillInfoResponse extends Response {

	public String sumCharge = "";

	public String shouldCharge = "";

	public String totalBalance = "";

	@Override
	public boolean parseXML(String doc) {
		boolean publicResult = parsePublicXML(doc);
		if (publicResult) {
			try {
				NodeList datas = getDocument(doc).getDocumentElement().getElementsByTagName("Data");
				for (int i = 0; i < datas.getLength(); i++) {
					Element data = (Element) datas.item(i);
					sumCharge = getNodeValue(data, "SumCharge");
					shouldCharge = getNodeValue(data, "ShouldCharge");
					totalBalance = getNodeValue(data, "TotalBalance");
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
