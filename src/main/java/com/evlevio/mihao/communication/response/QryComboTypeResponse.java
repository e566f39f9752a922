/*
 * Parses a reply that lists product types into a list of ComboType entries. It runs only after
 * parsePublicXML returns true. Each ComboItem element becomes one entry holding its ComboId,
 * ComboName and ComboType text, in document order. Any exception, in either phase, sets code 002
 * with the parse-failure text. The returned value comes only from parsePublicXML.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.response.model.ComboType;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 查询可合约的产品类型Response
 */
public class QryComboTypeResponse extends Response {
	private List<ComboType> mComboTypeList;

	public List<ComboType> getComboTypeList() {
		return mComboTypeList;
	}

	@Override
	public boolean parseXML(String xml) {
		boolean b = true;
		try {
			b = parsePublicXML(xml);
		} catch (Exception e) {
			this.setIsSuccess(false);
			this.setResultCode("002");
			this.setResultDesc("解析失败");
			return false;
		}

		if (b) {
			try {
				// The list is rebuilt on every call, so a second parse replaces the first. If
				// parsePublicXML returns false, the list keeps its previous value, which is null
				// on a fresh object.
				mComboTypeList = new ArrayList<ComboType>();
				Document doc = getDocument(xml);
				Element rootElt = doc.getDocumentElement();
				// getElementsByTagName matches ComboItem at any depth below the root, not only
				// direct children.
				NodeList ComboItem = rootElt.getElementsByTagName("ComboItem");
				for (int i = 0; i < ComboItem.getLength(); i++) {
					ComboType comboTypeItem = new ComboType();
					Element itemElt = (Element) ComboItem.item(i);
					comboTypeItem.comboId = getNodeValue(itemElt, "ComboId");
					comboTypeItem.comboName = getNodeValue(itemElt, "ComboName");
					comboTypeItem.comboType = getNodeValue(itemElt, "ComboType");
					mComboTypeList.add(comboTypeItem);
				}

				// Success is only ever raised here, never cleared, so a code other than 0000
				// leaves the flag as it already was.
				if (this.getResultCode().equals("0000")) {
					this.setIsSuccess(true);
				}

			} catch (Exception e) {
				this.setIsSuccess(false);
				this.setResultCode("002");
				this.setResultDesc("解析失败");
			}
		}
		return b;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("UimCardSizeResponse [")
				.append("orderId=");

		sb.append("]");
		return sb.toString();
	}
}
