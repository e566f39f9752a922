/*
 * Reads a share-history reply after the inherited parsePublicXML has handled the header. It takes
 * a Count value from Data and builds one QueryShareInfoItem per ShareInfo element, copying twelve
 * child tags through getNodeValue. Both results live in the public fields count and dataLists,
 * which each successful header parse overwrites.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.response.model.QueryShareInfoItem;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class QueryShareInfoResponse extends Response {

	/**
	 * Starts empty, so toString shows an empty value rather than null when the reply has no Data
	 * element.
	 */
	public String count = "";
	public List<QueryShareInfoItem> dataLists;
	
	@Override
	public boolean parseXML(String text) {
		
		boolean isSuccess = false;
		
		try {
			isSuccess = parsePublicXML(text);
		} catch (Exception e) {
			setIsSuccess(false);
			setResultCode("002");
			setResultDesc("解析失败");
			return false;
		}
		
		if(isSuccess) {
			try {
				Document document = getDocument(text);
				Element rootElement = document.getDocumentElement();
				
				NodeList dataNodeList = rootElement.getElementsByTagName("Data");
				// With several Data elements this loop overwrites count each time, so the last one
				// in document order wins.
				for(int i=0;i<dataNodeList.getLength();i++){
					Element innerElement = (Element) dataNodeList.item(i);
					count = getNodeValue(innerElement, "Count");					
				}
				
				QueryShareInfoItem dataItem;
				dataLists = new ArrayList<QueryShareInfoItem>();
				// The same variable is reused for a second descendant search, this time for
				// ShareInfo elements anywhere under the root.
				dataNodeList = rootElement.getElementsByTagName("ShareInfo");
				for(int i=0;i<dataNodeList.getLength();i++){
					dataItem = new QueryShareInfoItem();
					
					Element innerElement = (Element) dataNodeList.item(i);
					dataItem.id = getNodeValue(innerElement,"Id");
					dataItem.phoneNum = getNodeValue(innerElement,"PhoneNum");
					dataItem.shopId = getNodeValue(innerElement,"ShopId");
					dataItem.userId = getNodeValue(innerElement,"UserId");
					dataItem.title= getNodeValue(innerElement,"Title");
					dataItem.content = getNodeValue(innerElement,"Content");
					dataItem.introduct= getNodeValue(innerElement,"Introduct");
					dataItem.link = getNodeValue(innerElement,"Link");
					dataItem.sourceType = getNodeValue(innerElement,"SourceType");
					dataItem.sourceId= getNodeValue(innerElement,"SourceId");
					dataItem.destinationName= getNodeValue(innerElement,"DestinationName");
					dataItem.sharedTime= getNodeValue(innerElement,"SharedTime");
					
					dataLists.add(dataItem);
				}
				
				if(getResultCode().equals("0000")) {
					setIsSuccess(true);
				}
				
			} catch(Exception e){
				setIsSuccess(false);
				setResultCode("002");
				setResultDesc("解析失败");
				e.printStackTrace();
			}
		}
		// Reflects only the header step. A failure while reading the body shows up through the
		// stored flag and code "002", not through this value.
		return isSuccess;
	}

	@Override
	public String toString() {
		return "QueryShareInfoResponse [count=" + count + ", dataLists=" + dataLists
				+ "]";
	}

}
