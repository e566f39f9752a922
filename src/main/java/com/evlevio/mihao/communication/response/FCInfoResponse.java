/*
 * Copies ten named values from the Data element into public string fields once parsePublicXML has
 * accepted the header, and marks success when the result code is "0000". Header and body are
 * parsed in separate try blocks. A header exception returns false at once, while a body exception
 * keeps the returned flag but sets success false and code "002".
 */
package com.evlevio.mihao.communication.response;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 
 * @ClassName FCInfoResponse
 * @Description 流量转换
 *
 */
public class FCInfoResponse extends Response {

	// 流量转换请求流水号
	public String fCReqSerial;
	
	public String fCResSerial;	// 返回流水号

	/**
	 * Each field here holds the text of the Data child whose tag is the field name with its first
	 * letter capitalised, for example VoucherValue.
	 */
	public String voucherValue;
	
	public String rechargeFlag;
	
	public String rechargeFlowAmount;
	
	public String payType;
	
	public String destinationBalance;
	
	public String destinationBalanceUnit;
	
	public String destinationEffectiveTime;
	
	public String destinationExpirationTime;
	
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
				// With more than one Data element the last one's values overwrite earlier ones;
				// with none, the fields keep their previous values, null on a new instance.
				for(int i=0; i<data.getLength(); i++){
					Element element = (Element)data.item(i);
					
					this.fCReqSerial = this.getNodeValue(element, "FCReqSerial");
					this.fCResSerial = this.getNodeValue(element, "FCResSerial");
					
					this.voucherValue = this.getNodeValue(element, "VoucherValue");
					this.rechargeFlag = this.getNodeValue(element, "RechargeFlag");
					this.rechargeFlowAmount = this.getNodeValue(element, "RechargeFlowAmount");
					
					this.payType = this.getNodeValue(element, "PayType");
					this.destinationBalance = this.getNodeValue(element, "DestinationBalance");
					this.destinationBalanceUnit = this.getNodeValue(element, "DestinationBalanceUnit");
					
					this.destinationEffectiveTime = this.getNodeValue(element, "DestinationEffectiveTime");
					this.destinationExpirationTime = this.getNodeValue(element, "DestinationExpirationTime");
					
				}
				

				
				// Checked after the fields are filled, so success is never set when reading them
				// throws.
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
		return "FCInfoResponse [fCReqSerial=" + fCReqSerial + ", fCResSerial="
				+ fCResSerial + ", voucherValue=" + voucherValue
				+ ", rechargeFlag=" + rechargeFlag + ", rechargeFlowAmount="
				+ rechargeFlowAmount + ", payType=" + payType
				+ ", destinationBalance=" + destinationBalance
				+ ", destinationBalanceUnit=" + destinationBalanceUnit
				+ ", destinationEffectiveTime=" + destinationEffectiveTime
				+ ", destinationExpirationTime=" + destinationExpirationTime
				+ "]";
	}

}
