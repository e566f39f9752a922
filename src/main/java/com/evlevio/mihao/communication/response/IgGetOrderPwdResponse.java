/*
 * Reads a recharge card's password, card number and expiry from an order reply. parsePublicXML
 * checks the header, and all three values are then taken from the Data element. Success is marked
 * only for result code "0000", and any exception sets code 002 with a parse-failure description.
 */
package com.evlevio.mihao.communication.response;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 获取订单充值密码
 */
public class IgGetOrderPwdResponse extends Response {
	/**
	 * All three fields stay null when the reply has no Data element.
	 */
	public String passWd;
	public String cardNo;
	public String expressdate;
	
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
	                    
	                	// The three values come from the same Data element, so with several Data
	                	// elements the last one supplies all of them together.
	                	passWd = this.getNodeValue(item, "PassWd");
		                cardNo = this.getNodeValue(item, "CardNo");
		                expressdate = this.getNodeValue(item, "Expressdate");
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
	        // Returns the header result, not the status, so a body failure can still return true.
	        return publicResult;
	    }


		@Override
		public String toString() {
			return "IgGetOrderPwdResponse [passWd=" + passWd + ", cardNo="
					+ cardNo + ", expressdate=" + expressdate + "]";
		}

}
