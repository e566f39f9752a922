/*
 * Reads an account-summary reply holding three optional sections: PriInfo, MailInfo and CloudInfo.
 * After the inherited header parse succeeds, the document is rebuilt and each section is searched
 * for anywhere under the root. A section's model object is created only when at least one matching
 * element exists, so a missing section leaves its field null. Success is flagged only for result
 * code "0000".
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.response.model.UdbInfoCloudInfo;
import com.evlevio.mihao.communication.response.model.UdbInfoMailInfo;
import com.evlevio.mihao.communication.response.model.UdbInfoPriInfo;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class UdbInfoResponse extends Response
{

    /**
     * Null unless the reply holds a PriInfo element; callers must null-check it before reading
     * priCount, link or accessToken.
     */
    public UdbInfoPriInfo priInfo = null;

    /**
     * Null when the reply has no MailInfo; otherwise it holds the counts and link from the last
     * MailInfo found.
     */
    public UdbInfoMailInfo mailInfo = null;

    /**
     * Null when the reply has no CloudInfo; capacity and available are kept as strings, exactly as
     * read.
     */
    public UdbInfoCloudInfo cloudInfo = null;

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
                Document document = this.getDocument(content);
                Element root = document.getDocumentElement();
                // The search covers all descendants of the root, not just Data, so a PriInfo
                // element nested anywhere is matched.
                NodeList nodeList = root.getElementsByTagName("PriInfo");
                if (nodeList.getLength() > 0)
                {
                    // A new object replaces any earlier one, but only when the tag is present; if
                    // it is absent, a value from an earlier call on the same instance is kept.
                    this.priInfo = new UdbInfoPriInfo();

                    // With several PriInfo elements, each pass overwrites the same object, so the
                    // last element's values win.
                    for (int i = 0; i < nodeList.getLength(); i++)
                    {
                        Element infoElement = (Element) nodeList.item(i);
                        this.priInfo.priCount = getNodeValue(infoElement, "PriCount");
                        this.priInfo.link = getNodeValue(infoElement, "Link");
                        this.priInfo.accessToken = getNodeValue(infoElement, "AccessToken");
                    }
                }

                // The list variable is reused for each section; each search is independent of the
                // ones before.
                nodeList = root.getElementsByTagName("MailInfo");
                if (nodeList.getLength() > 0)
                {
                    this.mailInfo = new UdbInfoMailInfo();

                    for (int i = 0; i < nodeList.getLength(); i++)
                    {
                        Element infoElement = (Element) nodeList.item(i);
                        this.mailInfo.mailTotalCount = getNodeValue(infoElement, "MailTotalCount");
                        this.mailInfo.unreadCount = getNodeValue(infoElement, "UnreadCount");
                        this.mailInfo.link = getNodeValue(infoElement, "Link");
                        this.mailInfo.accessToken = getNodeValue(infoElement, "AccessToken");
                    }
                }

                nodeList = root.getElementsByTagName("CloudInfo");
                if (nodeList.getLength() > 0)
                {
                    this.cloudInfo = new UdbInfoCloudInfo();

                    for (int i = 0; i < nodeList.getLength(); i++)
                    {
                        Element infoElement = (Element) nodeList.item(i);
                        this.cloudInfo.capacity = getNodeValue(infoElement, "Capacity");
                        this.cloudInfo.available = getNodeValue(infoElement, "Available");
                        this.cloudInfo.link = getNodeValue(infoElement, "Link");
                        this.cloudInfo.accessToken = getNodeValue(infoElement, "AccessToken");
                    }
                }

                // Reached only after all three sections are read; an exception in any of them
                // skips this check and marks the response failed.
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
        return "UdbInfoResponse [priInfo=" + priInfo + ", mailInfo=" + mailInfo + ", cloudInfo=" + cloudInfo + "]";
    }

}
