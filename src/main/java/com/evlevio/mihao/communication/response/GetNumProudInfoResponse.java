/*
 * Holds the details of one phone-number offer parsed from an XML reply: price fields, location,
 * agreement period and a status code. parseXML runs the parent header parse, copies ten named
 * child values from each Data element into the string fields, and sets success only for code 0000.
 * isSaling reports whether the status text equals "2".
 */
package com.evlevio.mihao.communication.response;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class GetNumProudInfoResponse extends Response {
    /**
     * Every field starts as an empty string, so toString and isSaling work before any parse.
     */
    public String phoneNumber = "";
    
    public String prepayMent = "";
    
    public String minAmount = "";

    public String salesProdId = "";

    public String level = ""; 
    
    public String province = "";

    public String city = "";

    public String pnPrice = "";

    public String agreePeriod = "";
    
    public String status="";
    
    
    public boolean isSaling(){
    	// Calling equals on the literal means a null status gives false instead of throwing.
    	return "2".equals(status);
    }

    @Override
    public boolean parseXML(String xml) {
        boolean ret = true;
        try {
            ret = parsePublicXML(xml);
        } catch (Exception e) {
            setIsSuccess(false);
            setResultCode("002");
            setResultDesc("解析失败");
            return false;
        }

        if (ret) {
            try {
                Element root = getDocument(xml).getDocumentElement();
                
                NodeList dataList=root.getElementsByTagName("Data");
                
                // Each Data element overwrites all ten fields, so only the last one in document
                // order is kept.
                for (int i = 0; i < dataList.getLength(); i++) {
                    Element mdata = (Element) dataList.item(i);
                    phoneNumber = getNodeValue(mdata, "PhoneNumber");
                    prepayMent = getNodeValue(mdata, "PrepayMent");
                    minAmount = getNodeValue(mdata, "MinAmount");
                    salesProdId = getNodeValue(mdata, "SalesProdId");
                    level = getNodeValue(mdata, "Level");
                    province = getNodeValue(mdata, "Province");
                    city = getNodeValue(mdata, "City");
                    pnPrice = getNodeValue(mdata, "PnPrice");
                    agreePeriod = getNodeValue(mdata, "AgreePeriod");
                    status = getNodeValue(mdata, "Status");
                }
                
                if (getResultCode().equals("0000")) {
                    setIsSuccess(true);
                }
            } catch (Exception e) {
                // True is still returned after this, so only the success flag shows that the body
                // failed.
                setIsSuccess(false);
                setResultCode("002");
                setResultDesc("解析失败");
                e.printStackTrace();
            }
        }
        return ret;
    }

    @Override
    public String toString() {
        return "GetNumProudInfoResponse [phoneNumber=" + phoneNumber
                + ", prepayMent=" + prepayMent + ", minAmount=" + minAmount
                + ", salesProdId=" + salesProdId + ", level=" + level
                + ", province=" + province + ", city=" + city + ", pnPrice="
                + pnPrice + ", agreePeriod=" + agreePeriod + ", status="
                + status + "]";
    }

    
}
