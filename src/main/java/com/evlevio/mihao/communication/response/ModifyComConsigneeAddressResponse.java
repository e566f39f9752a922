/*
 * Parses an XML reply to an address change and stores the returned AddressId. parsePublicXML runs
 * first. Only when it succeeds is the text parsed again as a DOM to read the Data children, and
 * success is then set from the result code.
 */
package com.evlevio.mihao.communication.response;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ModifyComConsigneeAddressResponse extends Response{
	
	/**
      <Data>
	         <AddressId></AddressId>
       </Data>
	 */
	public String addressId;

	public ModifyComConsigneeAddressResponse(){
		
	}
	@Override
	public boolean parseXML(String xml) {
		boolean bRet = false;
		try{
			bRet = parsePublicXML(xml);
		}catch(Exception e){
			setIsSuccess(false);
			setResultCode("002");
			setResultDesc("解析失败");
			return bRet;
		}
		
		if(bRet){
			try {
				
				Document doc = getDocument(xml);
				Element rootElement = doc.getDocumentElement();
				NodeList dataLists = rootElement.getElementsByTagName("Data");
				// With several Data elements the last one's AddressId wins. With none, addressId
				// stays null.
				for (int i = 0; i < dataLists.getLength(); i++) {
					Element dataElement = (Element)dataLists.item(i);
					addressId = getNodeValue(dataElement,"AddressId");
					
				}
				
				// Any other code leaves the success flag untouched, and a null code throws into
				// the catch below.
				if(getResultCode().equals("0000")){
					setIsSuccess(true);
				}
			} catch (Exception e) {
				setIsSuccess(false);
				setResultCode("002");
				setResultDesc("解析失败");
			}
		}
		return bRet;
	}
	@Override
	public String toString() {
		return "AddComConsigneeAddressResponse [addressId=" + addressId + "]";
	}
	
}
