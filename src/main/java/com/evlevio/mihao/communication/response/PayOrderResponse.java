/*
 * Parses a pay-order XML reply into thirteen string fields after parsePublicXML accepts the common
 * part. Every Data element at any depth under the root is read in turn, and each pass overwrites
 * all fields, so the last Data element wins. isSuccess becomes true only for result code "0000".
 * Any exception sets code "002" and clears isSuccess, and the returned value is whatever ret held
 * when the exception occurred.
 */
package com.evlevio.mihao.communication.response;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PayOrderResponse extends Response{
	public String responseCode;
	public String orderId;
	public String txnAmount;
	public String journalNumber;
	public String responseContent;
	public String partnerId;
	public String goodsName;
	public String sig;
	public String partnerName;
	public String productNo;
	public String rating;
	public String goodsCount;
	public String partnerOrderId;

	@Override
	public boolean parseXML(String result) {
		boolean ret = false;
		try {
			ret = super.parsePublicXML(result);
			if(ret)
			{	
				Document doc = getDocument(result);
				Element rootEl = doc.getDocumentElement();
				// getElementsByTagName matches Data at every nesting level, not only direct
				// children of the root.
				NodeList nl = rootEl.getElementsByTagName("Data");
				for(int i = 0;i<nl.getLength();i++)
				{
					Element e = (Element)nl.item(i);
					responseCode = getNodeValue(e, "ResponseCode");
					orderId = getNodeValue(e, "OrderId");
					txnAmount = getNodeValue(e, "TxnAmount");
					journalNumber = getNodeValue(e, "JournalNumber");
					responseContent = getNodeValue(e, "ResponseContent");
					// The partner fields use upper-case tag names, while the fields above use
					// mixed case, and both must match the XML exactly.
					partnerId = getNodeValue(e, "PARTNERID");
					goodsName = getNodeValue(e, "GOODSNAME");
					sig = getNodeValue(e, "SIG");
					partnerName = getNodeValue(e, "PARTNERNAME");
					productNo = getNodeValue(e, "PRODUCTNO");
					rating = getNodeValue(e, "RATING");
					goodsCount = getNodeValue(e, "GOODSCOUNT");
					partnerOrderId = getNodeValue(e, "PARTNERORDERID");
				}
				// For any code other than "0000", isSuccess keeps its previous value.
				if(getResultCode().equals("0000"))
					setIsSuccess(true);
			}
		} catch (Exception e) {
			setIsSuccess(false);
			setResultCode("002");
			setResultDesc("解析失败");
		}
		return ret;
	}
	@Override
	public String toString() {
		return "PayOrderResponse [responseCode=" + responseCode
				+ ", orderId=" + orderId + ", txnAmount=" + txnAmount
				+ ", journalNumber=" + journalNumber + ", responseContent="
				+ responseContent + ", partnerId=" + partnerId + ", goodsName="
				+ goodsName + ", sig=" + sig + ", partnerName=" + partnerName
				+ ", productNo=" + productNo + ", rating=" + rating
				+ ", goodsCount=" + goodsCount + ", partnerOrderId="
				+ partnerOrderId + "]";
	}
	
	
}
