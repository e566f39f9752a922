/*
 * Parses the order-submission reply for this variant in two passes. The shared header goes through
 * the inherited parsePublicXML, then the document is rebuilt with getDocument to read OrderId from
 * each Data element. The instance is marked successful only for result code "0000". getOrderId is
 * meaningful only after parseXML has run.
 */
package com.evlevio.mihao.communication.response;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SubmitOrderJKResponse extends Response
{
    /**
     * Null until a Data element is read; when several exist, each loop pass overwrites it, so the
     * last one is kept.
     */
    private String orderId;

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

        // The body is read only after the header parse reports true; the value returned stays that
        // header result even if this block fails.
        if (isBasicParseSuccess)
        {
            try
            {
                Document document = this.getDocument(content);
                Element root = document.getDocumentElement();
                NodeList nodeList = root.getElementsByTagName("Data");
                for (int i = 0; i < nodeList.getLength(); i++)
                {
                    Element infoElement = (Element) nodeList.item(i);
                    this.orderId = getNodeValue(infoElement, "OrderId");
                }
                // Only "0000" sets success; other codes keep whatever isSuccess already held, and
                // a null code throws into the catch, which sets the failure code "002".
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

    public String getOrderId()
    {
        return orderId;
    }

    @Override
    public String toString()
    {
        return "SubmitOrderJKResponse [orderId=" + this.orderId + "]";
    }

}
