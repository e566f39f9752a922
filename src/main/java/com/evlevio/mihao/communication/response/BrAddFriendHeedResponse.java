/*
 * Parses the reply to an add-friend reminder, where the Data element returns a BirthdayId.
 * parsePublicXML checks the header first, and an exception there returns false with code 002. Only
 * a true header result leads to a second parse for the body, and success is set only for result
 * code 0000. A body exception sets code 002 but leaves the returned flag true.
 */
package com.evlevio.mihao.communication.response;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class BrAddFriendHeedResponse extends Response {
    /**
     * birthdayId
     */
    public String birthdayId;

    /**
     * toString
     */
    public String toString() {
        return "BrAddFriendHeedResponse [birthdayId=" + birthdayId + "]";
    }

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
        if (flag == true) {
            try {
                Document document = getDocument(responseData);
                Element root = document.getDocumentElement();

                NodeList data = root.getElementsByTagName("Data");
                for (int i = 0; i < data.getLength(); i++) {
                    Element node = (Element) data.item(i);
                    // Each Data element overwrites birthdayId, so the last one wins; with none it
                    // stays null.
                    birthdayId = getNodeValue(node, "BirthdayId");
                }
                if (getResultCode().equals("0000")) {
                    setIsSuccess(true);
                }
            } catch (Exception e) {
                // flag is not reset here, so the method returns true even though success is false.
                setIsSuccess(false);
                setResultCode("002");
                setResultDesc("\u89e3\u6790\u5931\u8d25");
            }
        }
        return flag;
    }

}
