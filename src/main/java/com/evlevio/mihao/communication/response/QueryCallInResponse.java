/*
 * Parses an XML call-in reply: once the base parsePublicXML succeeds, status takes the Status
 * value of each Data element in turn, so the last one wins, and the success flag is set for result
 * code "0000".
 */
package com.evlevio.mihao.communication.response;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * QueryCallIn 返回
 * 
 */
public class QueryCallInResponse extends Response {

	/**
	 * Starts empty and stays so when no Data element exists or parsing stops early.
	 */
	private String status = "";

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
			return false;
		}
		if (result) {
			try {
				Document document = getDocument(xml);
				Element element = document.getDocumentElement();
				
				NodeList dataNodes = element.getElementsByTagName("Data");
				
				for (int i = 0; i < dataNodes.getLength(); i++) {
					Element itemElement = (Element) dataNodes.item(i);	
					
					status = getNodeValue(itemElement,"Status");
					
				}
				// A null code throws into the catch, which marks failure with 002.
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


	@Override
	public String toString() {
		return "QueryCallInResponse [status=" + status + "]";
	}


	public String getStatus() {
		return status;
	}




}
