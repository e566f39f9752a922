/*
 * Reads area code, province, city and action type from the Data element of a response whose header
 * parsePublicXML accepted. Parsing happens in two stages, header then body, and a stage that
 * throws replaces the result code with "002" and the fixed failure description. Only a failure in
 * the first stage makes the method return false.
 */
package com.evlevio.mihao.communication.response;

import org.w3c.dom.NodeList;

public class GetAreaCodeOrCityInfoResponse extends Response {

    public String areaCode ;

    public String province ;

    public String city ;

    public String actionType ;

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
                // Each Data element overwrites all four fields, so when the body holds several,
                // all four values come from the last one.
                for (int i = 0; i < nl.getLength(); i++) {
                    org.w3c.dom.Element nelement = (org.w3c.dom.Element) nl.item(i);

                    areaCode = getNodeValue(nelement,"AreaCode");

                    actionType = getNodeValue(nelement,"ActionType");

                    city = getNodeValue(nelement,"City");

                    province = getNodeValue(nelement,"Province");
                }
                // A result code other than "0000" leaves the success flag untouched even though
                // the body was read.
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
        return "GetAreaCodeOrCityInfoResponse [areaCode=" + areaCode
		+ ", province=" + province + ", city=" + city + ", actionType="
		+ actionType + "]";
    }
}
