/*
 * Parses an XML phone-payment reply. parsePublicXML runs first, and on a true result the document
 * is parsed again to read OrderId, OrderPrice, OrderStatus, OrderCreatedDate and Flow from each
 * Data element. Success is set only for result code 0000. A header exception returns false with
 * code 002; a body exception sets code 002 but still returns the header's true.
 */
package com.evlevio.mihao.communication.response;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 专区业务电话费充值响应对象<br />
 * 
 */
public class BankTelePaymentResponse extends Response {
    /**
     * orderId 订单号
     */
     public String orderId = "";

    /**
     * orderPrice 订单总金额
     */
     public String orderPrice = "";

    /**
     * orderStatus 订单状态
     */
    public String orderStatus = "";

    /**
     * orderCreatedDate 下单日期
     */
    public String orderCreatedDate = "";

    /**
     * flow 流量
     */
    private String flow = "";
    
    @Override
    public boolean parseXML(String responseData) {
        boolean flag = false;

        try {
            flag = parsePublicXML(responseData);

        } catch (Exception e) {
            setIsSuccess(false);
            setResultCode("002");
            setResultDesc("\u89e3\u6790\u5931\u8d25");

            return false;
        }

        if (flag) {
            try {
                Document document = getDocument(responseData);
                Element root = document.getDocumentElement();

                NodeList data = root.getElementsByTagName("Data");
                
                // Each Data element overwrites all five fields, so the last one wins. With no Data
                // element the fields keep their empty-string defaults, unless getNodeValue
                // returned something else.
                for (int i = 0; i < data.getLength(); i++) {

                    Element node = (Element) data.item(i);

                    orderId = getNodeValue(node, "OrderId");
                    orderPrice = getNodeValue(node, "OrderPrice");
                    orderStatus = getNodeValue(node, "OrderStatus");
                    orderCreatedDate = getNodeValue(node, "OrderCreatedDate");
                    flow = getNodeValue(node, "Flow");

                }
                // 解析成功
                if (getResultCode().equals("0000")) {
                    setIsSuccess(true);
                }
            } catch (Exception e) {
                setIsSuccess(false);
                setResultCode("002");
                setResultDesc("\u89e3\u6790\u5931\u8d25");
                // Only this body-failure path prints the stack trace; the header-failure catch
                // above discards the exception.
                e.printStackTrace();
            }
        }
        return flag;
    }

	@Override
	public String toString() {
		return "BankTelePaymentResponse [orderId=" + orderId + ", orderPrice="
				+ orderPrice + ", orderStatus=" + orderStatus
				+ ", orderCreatedDate=" + orderCreatedDate + ", flow=" + flow
				+ "]";
	}
}
