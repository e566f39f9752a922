/*
 * Builds the repairInvoice call from an order id, phone number, top type, top text, email and
 * taxpayer number. getResponse posts once and parses the reply into an XiHaoRepairInvoiceResponse,
 * which lives in this same package.
 */
package com.evlevio.mihao.communication.request;

public class XiHaoRepairInvoiceRequset extends Request<XiHaoRepairInvoiceResponse>{
    public XiHaoRepairInvoiceRequset(){
        getHeaderInfos().setCode("repairInvoice");
    }


    public void setOrderId(String orderId) {
        put("orderId",orderId);
    }

    public void setPhoneNum(String phoneNum) {
        put("phoneNum",phoneNum) ;
    }

    public void setTopType(String topType) {
        put("topType",topType)  ;
    }

    public void setTopText(String topText) {
        put("topText",topText);
    }

    /**
     * The parameter is capitalised, but the key is lower-case "email".
     */
    public void setEmail(String Email) {
        put("email",Email);
    }

    /**
     * The setter name begins lower-case ("settaxPayerNo"), so bean-style callers looking for
     * setTaxPayerNo will not find it.
     */
    public void settaxPayerNo(String taxPayerNo) {
        put("taxPayerNo",taxPayerNo);
    }

    @Override
    public XiHaoRepairInvoiceResponse getResponse() {
        XiHaoRepairInvoiceResponse response = new XiHaoRepairInvoiceResponse();
        String responseStr = httpPost();
        response.parseXML(responseStr);
        return response;
    }
}
