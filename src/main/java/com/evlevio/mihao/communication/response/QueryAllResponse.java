/*
 * Parses an XML reply in two guarded stages: the base parsePublicXML first, then the TotalBalance
 * value of each Data element, keeping the last one. The return value reflects only the first
 * stage.
 */
package com.evlevio.mihao.communication.response;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * QueryAll 返回
 * 
 */
public class QueryAllResponse extends Response{
	
	private String totalBalance;

	@Override
	public boolean parseXML(String xml) {
		// 公共参数解析
		boolean result = false;
		try {
			result = parsePublicXML(xml);
		}
		catch (Exception e) {
			setIsSuccess(false);
			setResultCode("002");
			setResultDesc("解析失败");
			// Exits early so no document parsing runs after a thrown public parse.
			return false;
		}
		if (result) {
			try {
				
				Document document = getDocument(xml);
				Element element = document.getDocumentElement();
				
				NodeList dataNodes = element.getElementsByTagName("Data");
				
				for (int i = 0; i < dataNodes.getLength(); i++) {
					Element neElement = (Element) dataNodes.item(i);	
					
					totalBalance = getNodeValue(neElement,"TotalBalance");
					
				}
				
				// A null result code throws here and ends in the catch; any code other than "0000"
				// leaves the success flag as it was.
				if (getResultCode().equals("0000")) {
					setIsSuccess(true);
				}
				
			}
			catch (Exception e) {
				setIsSuccess(false);
				setResultCode("002");
				setResultDesc("解析失败");
			}
		}
		return result;
	}

	public String getTotalBalance() {
		return totalBalance;
	}

	@Override
	public String toString() {
		return "QueryAllResponse [totalBalance=" + totalBalance + "]";
	}
	
	
}
