/*
 * Copies five values (BeanNum, MaxSignNum, SignedNum, LastSignTime and Description) from the Data
 * element into public string fields, once the inherited parsePublicXML has accepted the header.
 */
package com.evlevio.mihao.communication.response;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SignScoreResponse extends Response {

	/**
	 * All five fields start empty, so they stay empty rather than null when the reply has no Data
	 * element.
	 */
	public String beanNum = "";
	public String maxSignNum = "";
	public String signedNum = "";
	public String lastSignTime = "";
	public String description = "";
	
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
			try{
				Document document = getDocument(text);
				Element rootElement = document.getDocumentElement();
				
				NodeList dataNodeList = rootElement.getElementsByTagName("Data");
				
				// If there are several Data elements, each one overwrites the fields, leaving the
				// values of the last.
				for(int i=0;i<dataNodeList.getLength();i++){

					Element innerElement = (Element) dataNodeList.item(i);
					
					beanNum = getNodeValue(innerElement,"BeanNum");
					maxSignNum = getNodeValue(innerElement,"MaxSignNum");
					signedNum = getNodeValue(innerElement, "SignedNum");
					lastSignTime = getNodeValue(innerElement,"LastSignTime");
					description = getNodeValue(innerElement,"Description");
				}
				if(getResultCode().equals("0000")) {
					setIsSuccess(true);
				}
			}catch(Exception e){
				// Failures here are not printed. Fields already assigned keep their values while
				// the result code becomes "002".
				setIsSuccess(false);
				setResultCode("002");
				setResultDesc("解析失败");
			}
		}
		return isSuccess;
	}

	@Override
	public String toString() {
		return "SignScoreResponse [beanNum=" + beanNum + ", maxSignNum="
				+ maxSignNum + ", signedNum=" + signedNum + ", lastSignTime="
				+ lastSignTime + ", description=" + description + "]";
	}

}
