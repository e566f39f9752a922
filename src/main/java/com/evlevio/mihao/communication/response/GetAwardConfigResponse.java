/*
 * Reads display and sharing settings from AwardConfig elements: two show types, a rule text, a com
 * text, and a share title, link and image. The header goes through parsePublicXML first. Only when
 * that succeeds is the body parsed again as a DOM, and a failure in either step sets code "002"
 * with the fixed failure description.
 */
package com.evlevio.mihao.communication.response;

import org.w3c.dom.NodeList;

public class GetAwardConfigResponse extends Response {
    
    /**
     * All seven fields start as empty strings, so a caller reading them after a failed or skipped
     * body parse gets "" rather than null.
     */
    public String awdShowType = "";
    
    public String comShowType = "";
    
    public String ruleString = "";
    
    public String comString = "";
    
    public String shareTitle = "";
    
    public String shareLink = "";
    
    public String shareImg = "";
    
    /* (non-Javadoc)
     * @see com.evlevio.mihao.communication.response.Response#parseXML(java.lang.String)
     */
    @Override
    public boolean parseXML (String xml)
    {
        boolean resultState = false;
        try
        {
            resultState = parsePublicXML(xml);
        }
        catch (Exception e)
        {
            setIsSuccess(false);
            setResultCode("002");
            setResultDesc("\u89e3\u6790\u5931\u8d25");
            return false;
        }
        if(resultState){
            try{
                org.w3c.dom.Document document = getDocument(xml);
                org.w3c.dom.Element element = document.getDocumentElement();
                // The tag searched here is AwardConfig, not Data as in the sibling responses;
                // every match overwrites all seven fields, which leaves the last element's values.
                NodeList nl = element.getElementsByTagName("AwardConfig");
                for (int i = 0; i < nl.getLength(); i++) {
                    org.w3c.dom.Element nelement = (org.w3c.dom.Element) nl.item(i);
                    
                    awdShowType = getNodeValue(nelement,"AwdShowType");
                    
                    comShowType = getNodeValue(nelement,"ComShowType");
                    
                    ruleString = getNodeValue(nelement,"RuleString");
                    
                    comString = getNodeValue(nelement,"ComString");
                    
                    shareTitle =  getNodeValue(nelement,"ShareTitle");
                    	                    
                    shareLink = getNodeValue(nelement,"ShareLink");
                    
                    shareImg = getNodeValue(nelement,"ShareImg");
                    
                    
                }
                if(getResultCode().equals("0000")){
                    setIsSuccess(true);
                }
            }catch (Exception e) {
                // Unlike the header failure branch, this one prints the stack trace before
                // overwriting the result, and the method still returns true from the header parse.
                e.printStackTrace();
                setIsSuccess(false);
                setResultCode("002");
                setResultDesc("\u89e3\u6790\u5931\u8d25");
            }
        }
        
        return resultState;
    }
    
    @Override
    public String toString () {
	return "GetAwardConfigResponse [awdShowType=" + awdShowType
		+ ", comShowType=" + comShowType + ", ruleString=" + ruleString
		+ ", comString=" + comString + ", shareTitle=" + shareTitle
		+ ", shareLink=" + shareLink + ", shareImg=" + shareImg + "]";
    }
}
