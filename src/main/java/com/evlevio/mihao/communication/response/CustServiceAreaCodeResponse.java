/*
 * Reads the customer-service area reply: once the shared header parses, the CityId of each Data
 * element is stored, the last one winning. isSuccess turns true only for result code 0000.
 */
package com.evlevio.mihao.communication.response;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 功能描述:  获取客服归属地区
 *
 */
public class CustServiceAreaCodeResponse extends Response {
	public String cityId;
	
	@Override
	public boolean parseXML(String xml) {
		boolean success = false;
		try {
			success = parsePublicXML(xml);
		} catch (Exception e) {
			setIsSuccess(false);
			setResultCode("002");
			setResultDesc("解析失败");
			return false;
		}
		if (success) {
			try {
				Element root = getDocument(xml).getDocumentElement();
				NodeList dataEleL=root.getElementsByTagName("Data");
				for(int i=0; i<dataEleL.getLength(); i++){
					Element dataEle=(Element)dataEleL.item(i);
					cityId=getNodeValue(dataEle, "CityId");
				}
				if(getResultCode().equals("0000")){
					setIsSuccess(true);
				}
			} catch (Exception e) {
				setIsSuccess(false);
				setResultCode("002");
				setResultDesc("解析失败");
			}
		}
		// Returns the header result, which stays true even when reading Data failed.
		return success;
	}
	
	@Override
	public String toString() {
		return "CustServiceAreaCodeResponse [cityId=" + cityId + "]";
	}
}
