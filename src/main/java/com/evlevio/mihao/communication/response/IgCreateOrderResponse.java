/*
 * Reads the created order's id. parsePublicXML checks the header, the XML is parsed again, and
 * OrderId is taken from the Data element. Success is marked only for result code "0000", and any
 * exception sets code 002 with a parse-failure description.
 */
package com.evlevio.mihao.communication.response;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 创建订单
 */
public class IgCreateOrderResponse extends Response {

	/**
	 * Stays null if the reply has no Data element; with several, the last one's OrderId is kept.
	 */
	public String orderId;

	   @Override
	   public boolean parseXML(String doc) {
	        boolean publicResult=false;
	        try {
	            publicResult=parsePublicXML(doc);
	        } catch (Exception e) {
	            this.setIsSuccess(false);
	            this.setResultCode("002");
	            this.setResultDesc("解析失败");
	            return false;
	        }
	          
	        if(publicResult){
	            try {
	                Element rootElement = getDocument(doc).getDocumentElement();

	                NodeList items = rootElement.getElementsByTagName("Data");

	                Element item = null;
	                
	                for (int i = 0; i < items.getLength(); i++) {
	                	
	                	item = (Element) items.item(i);
	                    
	                    orderId = this.getNodeValue(item, "OrderId");
	                }
	                  
	                if(this.getResultCode().equals("0000")) {
	                    this.setIsSuccess(true);
	                }
	            }catch (Exception e) {
					this.setIsSuccess(false);
					this.setResultCode("002");
					this.setResultDesc("解析失败");
				}
	        }
	        // Returns the header result, which can be true even after the body catch ran, so
	        // callers should check the status too.
	        return publicResult;
	    }


		@Override
		public String toString() {
			return "IgCreateOrderResponse [orderId=" + orderId + "]";
		}
	    
}
