/*
 * Turns each ConfigItem element of the reply into a PrestoresItem holding its Type and Default
 * plus the amount, code, name and tip of its first Prestore element. Parsing runs only after
 * parsePublicXML returns true. isSuccess is set for result code "0000", and any exception gives
 * code "002".
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.response.model.PrestoresItem;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PrestoresResponse extends Response {
	
	public List<PrestoresItem> prestoresItemList;
	
	public PrestoresResponse() {
		prestoresItemList = new ArrayList<PrestoresItem>();
	}
	@Override
	public boolean parseXML(String result) {
		boolean ret = false;
		try {
			ret = super.parsePublicXML(result);
			if(ret) {
				Document doc = getDocument(result);
				Element rootEl = doc.getDocumentElement();
				
				// The list is recreated on each parse, so items from an earlier call are dropped.
				prestoresItemList = new ArrayList<PrestoresItem>();
				// ConfigItem is matched at any depth, and each match adds exactly one item, in
				// document order.
				NodeList nl = rootEl.getElementsByTagName("ConfigItem");
				for(int i=0;i<nl.getLength();i++) {
					PrestoresItem prestores = new PrestoresItem();
				
					Element configElement = (Element)nl.item(i);
					prestores.setmType(getNodeValue(configElement, "Type"));
					prestores.setmDefault(getNodeValue(configElement, "Default"));

					NodeList configItemNodes = configElement.getElementsByTagName("Prestore");
					// Only the first Prestore in a ConfigItem is read, and any further Prestore
					// elements are ignored.
					Element e = (Element)configItemNodes.item(0);
					prestores.setmAmount(getNodeValue(e,"Amount"));
					prestores.setmCode(getNodeValue(e,"Code"));
					prestores.setmName(getNodeValue(e,"Name"));
					prestores.setmTip(getNodeValue(e,"Tip"));
					

					prestoresItemList.add(prestores);
				}
				if(getResultCode().equals("0000"))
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
		// Returns a fixed label only, without the list contents.
		return "PrestoresResponse";
	}
}
