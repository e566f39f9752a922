/*
 * Parses an XML reply into a count and a list of MyHdIncomeItem records. After parsePublicXML
 * accepts the text, a DOM pass takes Count from the Data element and builds one item per Event
 * element. Each item's Status text is turned into an ApiConfig.IncomeStatus through getStatus. A
 * "0000" result code then marks success.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.communication.response.model.MyHdIncomeItem;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MyHdIncomeResponse extends Response {
	public String count = "";
	/**
	 * Initialised empty so the list is not null, even if parsing stops before it is rebuilt.
	 */
	public List<MyHdIncomeItem> dataLists = new ArrayList<MyHdIncomeItem>();
	
	public MyHdIncomeResponse(){
		
	}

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
				NodeList countPlist = rootElement.getElementsByTagName("Data");
				for (int i = 0; i < countPlist.getLength(); i++) {
					Element countElement = (Element)countPlist.item(i);
					// The last Data element's Count wins when there are several.
					count = getNodeValue(countElement,"Count");
				}
				
				// Rebuilt on each parse so that earlier items are not carried over.
				dataLists = new ArrayList<MyHdIncomeItem>();
				NodeList eventListPlist = rootElement.getElementsByTagName("Event");
				for (int i = 0; i < eventListPlist.getLength(); i++) {
					MyHdIncomeItem myHdIncomeItem = new MyHdIncomeItem();
					Element eventElement = (Element)eventListPlist.item(i);
					myHdIncomeItem.id = getNodeValue(eventElement,"Id");
					myHdIncomeItem.orderId = getNodeValue(eventElement,"OrderId");
					myHdIncomeItem.phoneNumber = getNodeValue(eventElement,"PhoneNumber");
					myHdIncomeItem.type = getNodeValue(eventElement,"Type");
					myHdIncomeItem.name = getNodeValue(eventElement,"Name");
					myHdIncomeItem.operation = getNodeValue(eventElement,"Operation");
					myHdIncomeItem.point = getNodeValue(eventElement,"Point");
					// Unrecognised or empty Status text becomes ALL.
					myHdIncomeItem.status = getStatus(getNodeValue(eventElement,"Status"));
					myHdIncomeItem.orderTime = getNodeValue(eventElement,"OrderTime");
					myHdIncomeItem.billTime = getNodeValue(eventElement,"BillTime");
					myHdIncomeItem.errorMessage = getNodeValue(eventElement,"ErrorMessage");
					dataLists.add(myHdIncomeItem);
				}
                 
				if(getResultCode().equals("0000")){
					setIsSuccess(true);
				}
			} catch (Exception e) {
				// Items added before the failure stay in dataLists, and bRet remains true.
				setIsSuccess(false);
				setResultCode("002");
				setResultDesc("解析失败");
				e.printStackTrace();
			}
		}
		return bRet;
	}
	
	/**
	 * Maps status text to IncomeStatus by exact, case-sensitive comparison with each constant's
	 * toString(), trying PREPARE, then SUCCESS, then FAIL. For example, text equal to
	 * IncomeStatus.FAIL.toString() yields FAIL. Empty text, or any unmatched value such as
	 * "unknown", falls back to ALL.
	 */
	private ApiConfig.IncomeStatus getStatus(String status){
		ApiConfig.IncomeStatus resultStatus = ApiConfig.IncomeStatus.ALL;
		if(!StringUtils.isEmpty(status)){
			if(status.equals(ApiConfig.IncomeStatus.PREPARE.toString())){
				resultStatus = ApiConfig.IncomeStatus.PREPARE;
			}else if(status.equals(ApiConfig.IncomeStatus.SUCCESS.toString())){
				resultStatus = ApiConfig.IncomeStatus.SUCCESS;
			}else if(status.equals(ApiConfig.IncomeStatus.FAIL.toString())){
				resultStatus = ApiConfig.IncomeStatus.FAIL;
			}
		}
		return resultStatus;
	}

	@Override
	public String toString() {
		return "MyHdIncomeResponse [count=" + count + ", dataLists="
				+ dataLists + "]";
	}
	
}
