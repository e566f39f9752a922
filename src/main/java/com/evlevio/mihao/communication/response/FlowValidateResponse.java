/*
 * Reads a Reason and a Code value from the Data element once parsePublicXML has accepted the
 * header, and sets success when the result code is "0000"; exceptions give code "002".
 */
package com.evlevio.mihao.communication.response;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 
 * @ClassName FlowValidateResponse
 * @Description 流量验证码有效性查询
 *
 */

public class FlowValidateResponse extends Response {

	/**
	 * These hold the body's own Reason and Code text, separate from the result code and
	 * description kept in Response.
	 */
	public String reason;
	public String code;
	@Override
	public boolean parseXML(String xml){
		
		boolean flag = false;
		
		try {			
			flag = this.parsePublicXML(xml);			
		} catch (Exception e) {
			this.setIsSuccess(false);
			this.setResultCode("002");
			this.setResultDesc("解析失败");
			return false;//不继续解析
		}
		
		if(flag){
			try {
				
				Document doc = this.getDocument(xml);
				Element rootElement = doc.getDocumentElement();
				NodeList data =  rootElement.getElementsByTagName("Data");
				// Later Data elements overwrite values taken from earlier ones.
				for(int i=0; i<data.getLength(); i++){
					Element element = (Element)data.item(i);	
		  			this.reason = this.getNodeValue(element, "Reason");
					this.code = this.getNodeValue(element, "Code");
				}
				
				if(this.getResultCode().equals("0000"))
					this.setIsSuccess(true);
			} catch (Exception e) {
				this.setIsSuccess(false);
				this.setResultCode("002");
				this.setResultDesc("解析失败");
			}
		}
		return flag;
	}

	@Override
	public String toString() {
		return "FlowValidateResponse [reason=" + reason + ", code="
				+ code + "]";
	}
}
