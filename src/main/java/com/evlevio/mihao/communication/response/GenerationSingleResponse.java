/*
 * Extracts the Ticket value from a response's Data element once parsePublicXML has accepted the
 * header, and flags success only for result code "0000".
 */
package com.evlevio.mihao.communication.response;

import org.w3c.dom.NodeList;

public class GenerationSingleResponse extends Response {

    public String ticket ;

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
        // A body failure below sets code "002", but the method still returns the header result, so
        // callers must check the success flag as well as the return value.
        if(resultState){
            try{
                org.w3c.dom.Document document = getDocument(xml);
                org.w3c.dom.Element element = document.getDocumentElement();
                NodeList nl = element.getElementsByTagName("Data");
                // With several Data elements the ticket from the last one is kept; with none,
                // ticket stays null.
                for (int i = 0; i < nl.getLength(); i++) {
                    org.w3c.dom.Element nelement = (org.w3c.dom.Element) nl.item(i);

                    ticket = getNodeValue(nelement,"Ticket");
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
        return "GenerationSingleResponse [ticket=" + ticket + "]";
    }
}
