/*
 * Extracts a redirect address from the reply. The inherited header parse comes first, then DestUrl
 * is read from each Data element, and success is flagged only for result code "0000".
 */
package com.evlevio.mihao.communication.response;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class UdbRedirectUrlResponse extends Response
{

    /**
     * Defaults to an empty string so callers never get null when no Data element exists; several
     * Data elements leave the last one's value.
     */
    public String destUrl = "";

    @Override
    public boolean parseXML(String content)
    {
        boolean isBasicParseSuccess = false;
        try
        {
            isBasicParseSuccess = parsePublicXML(content);
        }
        catch (Exception e)
        {
            this.setIsSuccess(false);
            this.setResultCode("002");
            this.setResultDesc("\u89e3\u6790\u5931\u8d25");
            return false;
        }

        // The body is read only after the header parse succeeds; the returned value stays that
        // header result even when this block throws.
        if (isBasicParseSuccess)
        {
            try
            {
                Document document = this.getDocument(content);
                Element root = document.getDocumentElement();
                NodeList dataList = root.getElementsByTagName("Data");
                for (int i = 0; i < dataList.getLength(); i++)
                {
                    Element dataElement = (Element) dataList.item(i);
                    this.destUrl = getNodeValue(dataElement, "DestUrl");
                }
                // Codes other than "0000" leave isSuccess unchanged, and a null code throws into
                // the catch, which sets the failure code "002".
                if (this.getResultCode().equals("0000"))
                {
                    this.setIsSuccess(true);
                }
            }
            catch (Exception e)
            {
                this.setIsSuccess(false);
                this.setResultCode("002");
                this.setResultDesc("\u89e3\u6790\u5931\u8d25");
            }
        }
        return isBasicParseSuccess;
    }

    @Override
    public String toString()
    {
        return "UdbRedrecUrlResponse [destUrl=" + this.destUrl + "]";
    }

}
