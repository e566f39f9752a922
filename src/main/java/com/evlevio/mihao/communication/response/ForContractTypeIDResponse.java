/*
 * Pulls BtId and SfId out of the Data element of a response once the inherited parsePublicXML has
 * accepted the header. Header and body are parsed in two separate passes over the same string, and
 * a failure in either pass sets result code "002" with the fixed failure description.
 */
package com.evlevio.mihao.communication.response;

import org.w3c.dom.NodeList;

public class ForContractTypeIDResponse extends Response {

    public String btId ;

    public String sfId ;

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
                NodeList nl = element.getElementsByTagName("Data");
                // getElementsByTagName matches Data at any depth in document order, and each pass
                // overwrites both fields, so only the last Data element's values survive; with no
                // Data element the fields stay null.
                for (int i = 0; i < nl.getLength(); i++) {
                    org.w3c.dom.Element nelement = (org.w3c.dom.Element) nl.item(i);

                    btId = getNodeValue(nelement,"BtId");
                    sfId = getNodeValue(nelement,"SfId");
                }
                if(getResultCode().equals("0000")){
                    setIsSuccess(true);
                }
            }catch (Exception e) {
                setIsSuccess(false);
                setResultCode("002");
                setResultDesc("\u89e3\u6790\u5931\u8d25");
            }
        }

        return resultState;
    }
    @Override
    public String toString () {
        return "ForContractTypeIDResponse [btId=" + btId + ", sfId=" + sfId
		+ "]";
    }
}
