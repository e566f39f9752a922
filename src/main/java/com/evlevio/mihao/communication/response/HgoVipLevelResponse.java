/*
 * Reads the user level from a reply. parsePublicXML checks the header, UserLevel is taken from the
 * Data element, success is set only for result code "0000", and any exception sets code 002.
 */
package com.evlevio.mihao.communication.response;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class HgoVipLevelResponse extends Response{
	
	public String userLevel;

	@Override
	public boolean parseXML(String doc){
		boolean publicResult = false;
		try {
			publicResult = parsePublicXML(doc);
		} catch (Exception e) {
			setIsSuccess(false);
			setResultCode("002");
			setResultDesc("解析失败");
			return false;
		}

		if(publicResult){
			try {
				Element rootElement = getDocument(doc).getDocumentElement();
				NodeList Datas = rootElement.getElementsByTagName("Data");

				Element Data = null;
				for (int i = 0; i < Datas.getLength(); i++) {

					Data = (Element) Datas.item(i);

					// With several Data elements the last one's UserLevel wins, and with none the
					// field stays null.
					userLevel = getNodeValue(Data, "UserLevel");
				}

				if(this.getResultCode().equals("0000")){
					setIsSuccess(true);
				}
			} catch (Exception e) {
				setIsSuccess(false);
				setResultCode("002");
				setResultDesc("解析失败");
			}
		}
		return publicResult;
	}

	@Override
	public String toString() {
		return "HgoVipLevelResponse [userLevel=" + userLevel + "]";
	}

}
