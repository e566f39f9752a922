/*
 * Reads an XML flow-information reply into three strings: the account amount, the used amount and
 * the unit type id. parseXML checks the shared header with parsePublicXML before it walks the Data
 * elements, and the getters expose whatever that pass stored. The getters return null until a Data
 * element has been parsed.
 */
package com.evlevio.mihao.communication.response;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class QueryFlowInfoResponse extends Response {

	private String accAmount;
	private String usedAmount;
	private String unitTypeId;

	public QueryFlowInfoResponse() {
	}

	@Override
	public boolean parseXML(String retString) {
		boolean isprasesuc;
		try {
			isprasesuc = parsePublicXML(retString);
		} catch (Exception e) {
			setIsSuccess(false);
			setResultCode("002");
			setResultDesc("解析失败");
			return false;
		}
		if (isprasesuc) {
			try {
				Document retDoc = getDocument(retString);
				Element rootElement = retDoc.getDocumentElement();
				NodeList nodes = rootElement.getElementsByTagName("Data");
				// Each Data element overwrites all three fields, so the last one wins; a Data
				// element missing a tag sets that field to whatever getNodeValue returns for it.
				for (int i = 0; i < nodes.getLength(); i++) {
					Element node_item = (Element) nodes.item(i);
					accAmount = getNodeValue(node_item, "AccAmount");
					usedAmount = getNodeValue(node_item, "UsedAmount");
					unitTypeId = getNodeValue(node_item, "UnitTypeId");

				}
				// Only an exact 0000 header code turns on success; a parse exception below instead
				// forces failure with code 002.
				if (getResultCode().equals("0000")) {
					setIsSuccess(true);
				}

			} catch (Exception e) {
				setIsSuccess(false);
				setResultCode("002");
				setResultDesc("解析失败");
			}
		}
		// This is the header parse result, so it can be true even when the body parse failed.
		return isprasesuc;
	}

	public String getAccAmount() {
		return accAmount;
	}

	public String getUsedAmount() {
		return usedAmount;
	}

	public String getUnitTypeId() {
		return unitTypeId;
	}

	@Override
	public String toString() {
		return "QueryFlowInfoResponse [accAmount=" + accAmount + ", usedAmount=" + usedAmount + ", unitTypeId="
				+ unitTypeId + "]";
	}

}
