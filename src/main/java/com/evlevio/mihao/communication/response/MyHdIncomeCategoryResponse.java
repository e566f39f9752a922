/*
 * Parses an XML reply into a list of MyHdIncomeCategoryItem, one per Category element, reading
 * Type, Name, Icon and TotalPoint from each. The DOM pass runs only after parsePublicXML succeeds,
 * and a "0000" result code then marks success.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.response.model.MyHdIncomeCategoryItem;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MyHdIncomeCategoryResponse extends Response {
	
	/**
	 * Stays null until a DOM pass starts, so a failed or rejected public parse leaves it null.
	 */
	public List<MyHdIncomeCategoryItem> dataLists;
	
	@Override
	public boolean parseXML(String xml) {
		boolean bRet = false;
		try {
			bRet = parsePublicXML(xml);
		} catch (Exception e) {
			setIsSuccess(false);
			setResultCode("002");
			setResultDesc("解析失败");
			return false;
		}
		
		if (bRet) {

			try {

				Document doc = this.getDocument(xml);
				Element rootElement = doc.getDocumentElement();
                // Created before reading, so a reply with no Category elements yields an empty
                // list.
                dataLists = new ArrayList<MyHdIncomeCategoryItem>();
				NodeList categoryList = rootElement.getElementsByTagName("Category");
				for (int i = 0; i < categoryList.getLength(); i++) {
					MyHdIncomeCategoryItem myHdIncomeCategoryItem = new MyHdIncomeCategoryItem();
					Element categoryElement = (Element)categoryList.item(i);
					myHdIncomeCategoryItem.type = getNodeValue(categoryElement,"Type");
					myHdIncomeCategoryItem.name = getNodeValue(categoryElement,"Name");
					myHdIncomeCategoryItem.icon = getNodeValue(categoryElement,"Icon");
					myHdIncomeCategoryItem.totalPoint = getNodeValue(categoryElement,"TotalPoint");
					dataLists.add(myHdIncomeCategoryItem);
				}
				
				if(getResultCode().equals("0000")){
					setIsSuccess(true);
				}
			} catch (Exception e) {
				// Items read before the failure remain in the list, and bRet stays true.
				setIsSuccess(false);
				setResultCode("002");
				setResultDesc("解析失败");
				e.printStackTrace();
			}
		}
		return bRet;
	}

	@Override
	public String toString() {
		return "MyHdIncomeCategoryResponse [dataLists=" + dataLists + "]";
	}

}
