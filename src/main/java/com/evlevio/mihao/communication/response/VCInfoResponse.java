/*
 * Reads an XML voucher reply into four private string fields that are exposed through getters.
 * After parsePublicXML accepts the input, the document is parsed again and every Data element is
 * read by tag name. Success is set only when the stored result code is "0000".
 */
package com.evlevio.mihao.communication.response;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class VCInfoResponse extends Response{

	//请求流水号
	private String vCReqSerial;
	//响应流水号
	private String vCResSerial;
	//面值
	private String voucherValue;
	//剩余面值
	private String destinationBalance;
	
	@Override
	public boolean parseXML(String input) {
		boolean b = false;
		try
		{
			b = parsePublicXML(input);
			if(b)
			{
				Document document = getDocument(input);
				Element root = document.getDocumentElement();
				
				NodeList responseDataList = root.getElementsByTagName("Data");
				// With several Data elements the last one wins; with none, all four fields stay
				// null.
				for (int i = 0; i < responseDataList.getLength(); i++) 
				{
					Element element = (Element) responseDataList.item(i);
					vCReqSerial = getNodeValue(element, "VCReqSerial");
					vCResSerial = getNodeValue(element, "VCResSerial");
					voucherValue = getNodeValue(element, "VoucherValue");
					destinationBalance = getNodeValue(element, "DestinationBalance");
				}
				// isSuccess is set true here only for "0000"; any other code leaves the flag
				// untouched.
				if(getResultCode().equals("0000"))
				{
					setIsSuccess(true);	
				}
			}
		}
		catch(Exception e)
		{
			setIsSuccess(false);
			setResultCode("002");
			setResultDesc("解析失败");
		}
		// The return value reports only whether the common part parsed, whatever the result code.
		return b;
	}
	
	
	public String getvCReqSerial() {
		return vCReqSerial;
	}


	public String getvCResSerial() {
		return vCResSerial;
	}


	public String getVoucherValue() {
		return voucherValue;
	}


	public String getDestinationBalance() {
		return destinationBalance;
	}

	@Override
	public String toString() {
		return "VCInfoResponse [vCReqSerial=" + vCReqSerial + ", vCResSerial=" + vCResSerial + ", voucherValue=" + voucherValue + ", destinationBalance=" + destinationBalance + "]";
	}
}
