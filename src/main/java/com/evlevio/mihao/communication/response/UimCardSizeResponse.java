/*
 * Collects the available card sizes from the reply. Once the inherited header parse succeeds, a
 * fresh list is built from every ListItem element, each giving a UimCardSize with a code and a
 * name. Success is flagged only for result code "0000", and callers read the list through
 * getmUimCardSizeList.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.response.model.UimCardSize;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class UimCardSizeResponse extends Response
{
    /**
     * Null until the header parse succeeds; after that it is a new list on each parseXML call, so
     * earlier results are dropped rather than added to.
     */
    private List<UimCardSize> mUimCardSizeList;

    /**
     * Returns null when parseXML has not run or the header parse failed, and an empty list when no
     * ListItem exists.
     */
    public List<UimCardSize> getmUimCardSizeList()
    {
        return mUimCardSizeList;
    }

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

        if (isBasicParseSuccess)
        {
            try
            {
                mUimCardSizeList = new ArrayList<UimCardSize>();
                Document document = this.getDocument(content);
                Element root = document.getDocumentElement();
                // ListItem elements are matched at any depth under the root, in document order,
                // which sets the order of the list.
                NodeList nodeList = root.getElementsByTagName("ListItem");
                for (int i = 0; i < nodeList.getLength(); i++)
                {
                    UimCardSize uimSize = new UimCardSize();
                    Element infoElement = (Element) nodeList.item(i);
                    uimSize.code = getNodeValue(infoElement, "Code");
                    uimSize.name = getNodeValue(infoElement, "Name");
                    mUimCardSizeList.add(uimSize);
                }
                if (this.getResultCode().equals("0000"))
                {
                    this.setIsSuccess(true);
                }
            }
            catch (Exception e)
            {
                // Entries added before the exception remain in the list while the response is
                // marked failed.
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
        return "UimCardSizeResponse [orderId=" + "" + "]";
    }
}
