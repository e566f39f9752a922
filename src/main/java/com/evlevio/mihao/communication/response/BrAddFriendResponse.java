/*
 * Parses the reply to adding a birthday friend, where the Data element returns a BirthdayId. The
 * header goes through parsePublicXML first, and an exception there returns false with code 002.
 * After a true header result the document is parsed again for the body, and success is set only
 * for result code 0000. A body exception sets code 002 but does not change the returned flag.
 */
package com.evlevio.mihao.communication.response;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 生日管家 增加好友
 * 
 */
public class BrAddFriendResponse extends Response {

    /**
     * birthdayId
     */
    public String birthdayId;
    
    public String toString() {
        return "BrAddFriendResponse [birthdayId=" + birthdayId + "]";
    }

    @Override
    public boolean parseXML(String responseData) {
        boolean flag = false;
        try {
            flag = this.parsePublicXML(responseData);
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
                for (int i = 0; i < data.getLength(); i++) {
                    Element node = (Element) data.item(i);
                    // With several Data elements the last BirthdayId is kept; with no Data element
                    // birthdayId stays null.
                    birthdayId = getNodeValue(node, "BirthdayId");
                }
                if (getResultCode().equals("0000")) {
                    setIsSuccess(true);
                }
            } catch (Exception e) {

                // The return value stays true on this path, so only isSuccess and code 002 show
                // the failure.
                setIsSuccess(false);

                setResultCode("002");

                setResultDesc("\u89e3\u6790\u5931\u8d25");

            }
        }
        return flag;
    }

}
