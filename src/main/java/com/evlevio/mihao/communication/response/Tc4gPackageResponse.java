/*
 * Reads a package-listing reply into plain public fields. After the inherited header parse
 * succeeds, the document is rebuilt and each Data element supplies the package name, the Item
 * offers, a user-package record and a share-config record. Offers are appended to one list, while
 * the name and both records are overwritten, so later elements win. Success is flagged only for
 * result code "0000".
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.response.model.Tc4gPackageItem;
import com.evlevio.mihao.communication.response.model.Tc4gPackageShareConfig;
import com.evlevio.mihao.communication.response.model.Tc4gPackageUserPackage;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Tc4gPackageResponse extends Response
{

    /**
     * Starts as an empty string and is replaced by each Data element's PackageName, so it ends
     * with the last one's value.
     */
    public String packageName = "";

    /**
     * Never cleared inside parseXML, so calling it twice on one instance appends a second copy of
     * the offers.
     */
    public List<Tc4gPackageItem> tc4gPackageItems = new ArrayList<Tc4gPackageItem>();

    /**
     * One shared object filled in place; with several UserPackage elements, the last one's values
     * remain.
     */
    public Tc4gPackageUserPackage tc4gPackageUserPackage = new Tc4gPackageUserPackage();

    /**
     * Created up front so callers never see null; the share fields come from the last ShareConfig
     * element found.
     */
    public Tc4gPackageShareConfig tc4gPackageShareConfig = new Tc4gPackageShareConfig();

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
                NodeList dataList = root.getElementsByTagName("Data");
                for (int i = 0; i < dataList.getLength(); i++)
                {
                    Element dataElement = (Element) dataList.item(i);
                    this.packageName = getNodeValue(dataElement, "PackageName");

                    // getElementsByTagName matches descendants at any depth, so Item elements
                    // nested further inside Data are collected too.
                    NodeList itemList = dataElement.getElementsByTagName("Item");
                    for (int j = 0; j < itemList.getLength(); j++)
                    {
                        // A fresh item for each Item element; with two Item elements the list
                        // grows by two for each Data element.
                        Tc4gPackageItem tc4gPackageItem = new Tc4gPackageItem();
                        Element itemElement = (Element) itemList.item(j);

                        tc4gPackageItem.id = getNodeValue(itemElement, "Id");
                        tc4gPackageItem.price = getNodeValue(itemElement, "Price");
                        tc4gPackageItem.llSize = getNodeValue(itemElement, "LlSize");
                        tc4gPackageItem.yySize = getNodeValue(itemElement, "YySize");
                        tc4gPackageItem.detailDescription = getNodeValue(itemElement,
                                "DetailDescription");
                        tc4gPackageItem.showSort = getNodeValue(itemElement, "ShowSort");

                        tc4gPackageItems.add(tc4gPackageItem);
                    }

                    NodeList userPackageList = dataElement.getElementsByTagName("UserPackage");
                    for (int j = 0; j < userPackageList.getLength(); j++)
                    {
                        Element userPackageElement = (Element) userPackageList.item(j);
                        this.tc4gPackageUserPackage.prodOfferName = getNodeValue(userPackageElement,
                                "ProdOfferName");
                        // The lookup uses "prodOfferNbr" with a lowercase first letter, unlike the
                        // other tags; XML names are case-sensitive, so only that exact spelling
                        // matches.
                        this.tc4gPackageUserPackage.prodOfferNbr = getNodeValue(userPackageElement,
                                "prodOfferNbr");
                        this.tc4gPackageUserPackage.startDt = getNodeValue(userPackageElement, "StartDt");
                        this.tc4gPackageUserPackage.endDt = getNodeValue(userPackageElement, "EndDt");

                    }

                    NodeList shareConfigList = dataElement.getElementsByTagName("ShareConfig");
                    for (int j = 0; j < shareConfigList.getLength(); j++)
                    {
                        Element shareConfigElement = (Element) shareConfigList.item(j);
                        this.tc4gPackageShareConfig.shareTitle = getNodeValue(shareConfigElement,
                                "ShareTitle");
                        this.tc4gPackageShareConfig.shareLink = getNodeValue(shareConfigElement,
                                "ShareLink");
                        this.tc4gPackageShareConfig.shareImg = getNodeValue(shareConfigElement,
                                "ShareImg");
                        this.tc4gPackageShareConfig.comString = getNodeValue(shareConfigElement,
                                "ComString");
                    }
                }
                if (this.getResultCode().equals("0000"))
                {
                    this.setIsSuccess(true);
                }
            }
            catch (Exception e)
            {
                // Items added before the exception stay in the list even though the response is
                // marked as failed.
                this.setIsSuccess(false);
                this.setResultCode("002");
                this.setResultDesc("\u89e3\u6790\u5931\u8d25");
                // The stack trace goes to standard error here, unlike the sibling responses, which
                // drop it.
                e.printStackTrace();
            }
        }
        return isBasicParseSuccess;
    }

    @Override
    public String toString()
    {
        return "Tc4gPackageResponse [packageName=" + packageName + ", tc4gPackageItems="
                + tc4gPackageItems + ", tc4gPackageUserPackage=" + tc4gPackageUserPackage
                + ", tc4gPackageShareConfig=" + tc4gPackageShareConfig + "]";
    }


}
