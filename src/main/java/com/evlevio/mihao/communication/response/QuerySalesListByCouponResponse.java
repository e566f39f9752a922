/*
 * Builds a list of item records, one per XspInfo element, once the inherited parsePublicXML has
 * accepted the common header. Each record gets thirteen fields, each read by getNodeValue from the
 * child tag of the same name. Callers read the list through getDataLists after parseXML has run.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.response.model.QuerySalesListByCouponItem;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class QuerySalesListByCouponResponse extends Response {
	
	/**
	 * Stays null until a parse gets past the header step. Each such parse replaces it with a fresh
	 * list rather than appending to it.
	 */
	public List<QuerySalesListByCouponItem> dataLists;
	
	public List<QuerySalesListByCouponItem> getDataLists() {
		return dataLists; 
	}

	@Override
	public boolean parseXML(String text) {
		boolean isSuccess = false;
		
		try {
			// If this throws, the call ends at once with result code "002" and returns false, so
			// the body is never read.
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
				
				QuerySalesListByCouponItem dataItem;
				dataLists = new ArrayList<QuerySalesListByCouponItem>();
				// getElementsByTagName searches every descendant of the root, so XspInfo elements
				// at any depth are collected in document order. If there are none, the list is
				// empty.
				NodeList dataNodeList = rootElement.getElementsByTagName("XspInfo");
				for(int i=0;i<dataNodeList.getLength();i++){
					dataItem = new QuerySalesListByCouponItem();
					
					Element innerElement = (Element) dataNodeList.item(i);
					dataItem.xspPicture = getNodeValue(innerElement,"XspPicture");
					dataItem.displaySequence = getNodeValue(innerElement,"DisplaySequence");
					dataItem.xspMoney= getNodeValue(innerElement,"XspMoney");
					dataItem.xspName = getNodeValue(innerElement,"XspName");
					dataItem.xspBh= getNodeValue(innerElement,"XspBh");
					dataItem.xspId = getNodeValue(innerElement,"XspId");
					dataItem.xspUrl = getNodeValue(innerElement,"XspUrl");
					dataItem.mainTitle = getNodeValue(innerElement,"MainTitle");
					dataItem.subHead = getNodeValue(innerElement,"SubHead");
					dataItem.marketPrice = getNodeValue(innerElement,"MarketPrice");
					dataItem.discountInfo = getNodeValue(innerElement,"DiscountInfo");
					dataItem.isMarker = getNodeValue(innerElement,"IsMarker");
					dataItem.markId = getNodeValue(innerElement,"MarkId");
					
					dataLists.add(dataItem);
				}
				
				// The returned value is the header result from parsePublicXML. This step and the
				// catch below only update the stored success flag and result code.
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
		
		return isSuccess;
	}

	@Override
	public String toString() {
		return "QuerySalesListByCouponResponse [dataLists=" + dataLists + "]";
	}
}
