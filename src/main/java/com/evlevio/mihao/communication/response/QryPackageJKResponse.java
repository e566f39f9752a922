/*
 * Builds one QryPackageJK tree from an XML package query. After parsePublicXML accepts the common
 * part, parseXML walks Data elements for the package name and their PackageItem elements. Each
 * package item gets its plain fields, Name and Id from its direct children, a properties object
 * from Properties, and a list of optional packages, each holding its own list of Item entries. A
 * "0000" result code marks success; an exception anywhere sets code "002", prints the trace and
 * leaves qryPackageJK partly filled.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.response.model.QryPackageJK;
import com.evlevio.mihao.communication.response.model.QryPackageJKPackageItem;
import com.evlevio.mihao.communication.response.model.QryPackageUniItemOptionalItem;
import com.evlevio.mihao.communication.response.model.QryPackageUniItemOptionalPackage;
import com.evlevio.mihao.communication.response.model.QryPackageUniItemProperties;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class QryPackageJKResponse extends Response {

    /**
     * Replaced by a new object on each body parse; null if the common parse fails or throws.
     */
    private QryPackageJK qryPackageJK;

    /**
     * 解析 response xml
     */
    @Override
    public boolean parseXML(String xmlString)
    {
        boolean result = false;
        try
        {
            result = parsePublicXML(xmlString);
        } catch (Exception e)
        {
            setIsSuccess(false);
            setResultCode("002");
            setResultDesc("\u89e3\u6790\u5931\u8d25");
            // Returns false at once, so no body parsing is attempted.
            return result;
        }
        if (result)
        {
            try
            {
                Document docAll = getDocument(xmlString);
                Element all = docAll.getDocumentElement();
                Element data = null;
                NodeList nodeList = null;
                Element itemElement = null;
                // These holders are reused across iterations, but each loop assigns a fresh object
                // before filling it, so no entry shares state with the previous one.
                QryPackageUniItemProperties qryPackageUniItemProperties = null;
                List<QryPackageUniItemOptionalPackage> qryPackageUniItemOptionalPackageList = null;
                QryPackageUniItemOptionalPackage qryPackageUniItemOptionalPackage;
                List<QryPackageUniItemOptionalItem> qryPackageUniItemOptionalItemList = null;
                QryPackageUniItemOptionalItem qryPackageUniItemOptionalItem=null;

                qryPackageJK = new QryPackageJK();
                // Each Data element sets the package name and replaces the package item list, so
                // with several Data elements only the last one's name and items remain.
                nodeList = all.getElementsByTagName("Data");

                // PackageItem
                for (int i = 0; i < nodeList.getLength(); i++)
                {
                    data = (Element) nodeList.item(i);
                    qryPackageJK.setPackageName(getNodeValue(data,"PackageName"));
                    // getElementsByTagName searches all descendants, so PackageItem elements
                    // nested deeper under Data are included too.
                    NodeList packageItemNodeList = data.getElementsByTagName("PackageItem");
                    List<QryPackageJKPackageItem> qryPackageItemList = new ArrayList<QryPackageJKPackageItem>();
                    for (int j = 0; j < packageItemNodeList.getLength(); j++)
                    {
                        // Plain fields come from the inherited getNodeValue helper by tag name;
                        // Name and Id are read separately below.
                        QryPackageJKPackageItem qryPackageItem = new QryPackageJKPackageItem();
                        itemElement = (Element) packageItemNodeList.item(j);
                        qryPackageItem.setDetailDescription(getNodeValue(itemElement,"DetailDescription"));
                        qryPackageItem.setExtentedProperties(getNodeValue(itemElement,"ExtentedProperties"));
                        qryPackageItem.setWxts(getNodeValue(itemElement,"Wxts"));
                        qryPackageItem.setTczk(getNodeValue(itemElement,"Tczk"));

                        // Name and Id are read only from direct element children, so an Id inside
                        // a nested OptionalPackage Item does not overwrite the package item's own
                        // Id.
                        NodeList nl = itemElement.getChildNodes();

                        for (int k = 0; k < nl.getLength(); k++)
                        {
                            if (nl.item(k).getNodeType() == Node.ELEMENT_NODE)
                            {
                                Element e = (Element) nl.item(k);
                                if (e.getNodeType() == Node.ELEMENT_NODE)
                                {
                                    if ("Name".equals(e.getNodeName()))
                                    {
                                        // An empty Name or Id has no first child, so this call
                                        // throws and the outer catch marks the whole parse as
                                        // failed.
                                        qryPackageItem.setName(e.getFirstChild().getNodeValue());
                                    }
                                    if ("Id".equals(e.getNodeName()))
                                    {
                                        qryPackageItem.setId(e.getFirstChild().getNodeValue());
                                    }
                                }
                            }
                        }

                        // Properties
                        NodeList propertiesNodeList = itemElement.getElementsByTagName("Properties");

                        // Each Properties element builds a new object and sets it on the item, so
                        // with several the last one wins; with none the item's properties are
                        // never set.
                        for (int k = 0; k < propertiesNodeList.getLength(); k++)
                        {
                            qryPackageUniItemProperties = new QryPackageUniItemProperties();
                            Element propertiesElement = (Element) propertiesNodeList.item(k);
                            qryPackageUniItemProperties.setTS_NAME(getNodeValue(propertiesElement,"TS_NAME"));
                            qryPackageUniItemProperties.setTS_YY(getNodeValue(propertiesElement,"TS_YY"));
                            qryPackageUniItemProperties.setTS_CX(getNodeValue(propertiesElement,"TS_CX"));
                            qryPackageUniItemProperties.setTS_LL(getNodeValue(propertiesElement,"TS_LL"));
                            qryPackageUniItemProperties.setTS_DX(getNodeValue(propertiesElement,"TS_DX"));
                            qryPackageUniItemProperties.setTS_WIFI(getNodeValue(propertiesElement,"TS_WIFI"));
                            qryPackageUniItemProperties.setTS_TCWZF(getNodeValue(propertiesElement,"TS_TCWZF"));
                            qryPackageUniItemProperties.setTS_YYBD(getNodeValue(propertiesElement,"TS_YYBD"));
                            qryPackageUniItemProperties.setTS_JT_MF(getNodeValue(propertiesElement,"TS_JT_MF"));
                            qryPackageUniItemProperties.setTS_CC_LL(getNodeValue(propertiesElement,"TS_CC_LL"));
                            qryPackageUniItemProperties.setTS_BY3(getNodeValue(propertiesElement,"TS_BY3"));
                            qryPackageUniItemProperties.setTS_BY4(getNodeValue(propertiesElement,"TS_BY4"));
                            qryPackageUniItemProperties.setTS_BY5(getNodeValue(propertiesElement,"TS_BY5"));
                            qryPackageUniItemProperties.setKXBID(getNodeValue(propertiesElement,"KXBID"));
                            qryPackageUniItemProperties.setKXBBM(getNodeValue(propertiesElement,"KXBBM"));
                            qryPackageUniItemProperties.setKXBCOUNT(getNodeValue(propertiesElement,"KXBCOUNT"));
                            qryPackageUniItemProperties.setTC_YY_CANDO(getNodeValue(propertiesElement,"TC_YY_CANDO"));
                            qryPackageUniItemProperties.setTC_LL_CANDO(getNodeValue(propertiesElement,"TC_LL_CANDO"));
                            qryPackageUniItemProperties.setTC_DX_CANDO(getNodeValue(propertiesElement,"TC_DX_CANDO"));
                            qryPackageUniItemProperties.setIS_DEFAULT(getNodeValue(propertiesElement,"IS_DEFAULT"));
                            qryPackageUniItemProperties.setTS_HF_BACK(getNodeValue(propertiesElement,"TS_HF_BACK"));
                            qryPackageUniItemProperties.setGJK(getNodeValue(propertiesElement,"GJK"));
                            qryPackageUniItemProperties.setTS_SP_YCHF(getNodeValue(propertiesElement,"TS_SP_YCHF"));

                            qryPackageItem.setQryPackageUniItemProperties(qryPackageUniItemProperties);
                        }


                        // OptionalPackage
                        NodeList optPkgNodeList = itemElement.getElementsByTagName("OptionalPackage");
                        // A fresh list per package item, so an item with no OptionalPackage gets
                        // an empty list rather than one left from the previous item.
                        qryPackageUniItemOptionalPackageList = new ArrayList<QryPackageUniItemOptionalPackage>();
                        for (int k = 0; k < optPkgNodeList.getLength(); k++)
                        {
                            qryPackageUniItemOptionalPackage = new QryPackageUniItemOptionalPackage();
                            // itemElement is reused for the optional package and then for each
                            // Item; the outer loop reassigns it from packageItemNodeList before
                            // its next use.
                            itemElement = (Element) optPkgNodeList.item(k);
                            qryPackageUniItemOptionalPackage.setOptId(getNodeValue(itemElement,"OptId"));
                            qryPackageUniItemOptionalPackage.setOptCode(getNodeValue(itemElement,"OptCode"));
                            qryPackageUniItemOptionalPackage.setOptName(getNodeValue(itemElement,"OptName"));
                            qryPackageUniItemOptionalPackage.setDescription(getNodeValue(itemElement,"Description"));
                            qryPackageUniItemOptionalPackage.setType(getNodeValue(itemElement,"Type"));
                            qryPackageUniItemOptionalPackage.setTotalValueAddedServiceCount(getNodeValue(itemElement,"TotalValueAddedServiceCount"));
                            qryPackageUniItemOptionalPackage.setMaxValueAddedServiceCount(getNodeValue(itemElement,"MaxValueAddedServiceCount"));

                            // Item
                            NodeList optItemNodeList = itemElement.getElementsByTagName("Item");
                            // A fresh Item list per optional package; the Item search covers all
                            // descendants of that OptionalPackage.
                            qryPackageUniItemOptionalItemList = new ArrayList<QryPackageUniItemOptionalItem>();
                            for (int m = 0; m < optItemNodeList.getLength(); m++)
                            {
                                qryPackageUniItemOptionalItem = new QryPackageUniItemOptionalItem();
                                itemElement = (Element) optItemNodeList.item(m);
                                qryPackageUniItemOptionalItem.setId(getNodeValue(itemElement,"Id"));
                                qryPackageUniItemOptionalItem.setName(getNodeValue(itemElement,"Name"));
                                qryPackageUniItemOptionalItem.setMandatory(getNodeValue(itemElement,"Mandatory"));
                                // Items keep document order within each optional package.
                                qryPackageUniItemOptionalItemList.add(qryPackageUniItemOptionalItem);
                            }
                            qryPackageUniItemOptionalPackage.setOptionalItemList(qryPackageUniItemOptionalItemList);

                            // Optional packages are added in document order, each after its Item
                            // list is attached.
                            qryPackageUniItemOptionalPackageList.add(qryPackageUniItemOptionalPackage);
                        }
                        qryPackageItem.setOptionalPackageList(qryPackageUniItemOptionalPackageList);

                        qryPackageItemList.add(qryPackageItem);
                    }
                    qryPackageJK.setPackageItem(qryPackageItemList);
                }

                // Success depends only on the result code after the whole tree is built; other
                // codes leave the flag unchanged by this method.
                if (getResultCode().equals("0000"))
                {
                    setIsSuccess(true);
                }
            } catch (Exception e)
            {
                setIsSuccess(false);
                setResultCode("002");
                setResultDesc("\u89e3\u6790\u5931\u8d25");
                // qryPackageJK keeps whatever was built before the exception, and result stays
                // true, so the method returns true here too.
                e.printStackTrace();
            }
        }
        return result;
    }

	/**
	 * Null before any parse and after a failed common check; possibly partly filled after a failed
	 * body parse.
	 */
	public QryPackageJK getQryPackageJK() {
		return qryPackageJK;
	}

	@Override
	public String toString() {
		return "QryPackageJKResponse [qryPackageJK=" + qryPackageJK + "]";
	}
	
	
}
