/*
 * Parses an XML reply into a single list of AccList entries, one for each AccList element found
 * anywhere in the document. Each entry takes its product offer name and one QueryPpaccuInfoItem
 * for each Item child, reading amount, unit type, balance and name from that child's own elements.
 * parseXML checks the shared header first, and getAccList exposes the result.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.response.model.AccList;
import com.evlevio.mihao.communication.response.model.QueryPpaccuInfoItem;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class QueryPpaccuInfoResponse extends Response {
    
	/**
	 * Null until parseXML gets past the header check; after that it is a list, empty when no
	 * AccList element exists.
	 */
	private List<AccList> accList; 
	
	@Override
    public boolean parseXML(String retString) {
        boolean isprasesuc;
        try {
            isprasesuc = parsePublicXML(retString);
        } catch (Exception e) {
            setIsSuccess(false);
            setResultCode("002");
            setResultDesc("解析失败");
            return false;
        }
        if (isprasesuc) {
            try {
                Document retDoc = getDocument(retString);
                Element rootElement = retDoc.getDocumentElement();
                
                // Must be assigned before the loop, because entries are added through getAccList.
                accList = new ArrayList<AccList>();
                // getElementsByTagName searches every depth, so AccList elements nested under any
                // grouping element are all collected into this one list.
                NodeList ppaccuAccList = rootElement.getElementsByTagName("AccList");
                for(int i = 0; i < ppaccuAccList.getLength(); i++) {
                	Element accElement = (Element) ppaccuAccList.item(i);
                	List<QueryPpaccuInfoItem> items = new ArrayList<QueryPpaccuInfoItem>();
                	AccList fInfo = new AccList();
                	NodeList aList = accElement.getChildNodes();
                	for (int j = 0; j < aList.getLength(); j++) {
						if (aList.item(j).getNodeType() != Node.ELEMENT_NODE) continue;
						Element ele = (Element) aList.item(j);
						Node node = ele.getFirstChild();
						if(ele.getNodeType() == Element.ELEMENT_NODE && node != null) {
						    if("ProdOfferName".equals(ele.getNodeName())) {
						        fInfo.prodOfferName = node.getNodeValue();
						    }else if("Item".equals(ele.getNodeName())){
						    	NodeList iList = ele.getChildNodes();
						    	QueryPpaccuInfoItem item = new QueryPpaccuInfoItem();
						    	for (int k = 0; k < iList.getLength(); k++) {
									if (iList.item(k).getNodeType() != Node.ELEMENT_NODE) continue;
									Element ele1 = (Element) iList.item(k);
									Node node1 = ele1.getFirstChild();
									if(node1 != null) {
										if("AccAmount".equals(ele1.getNodeName())) {
											item.accAmount = node1.getNodeValue();
										}else if("UnitTypeId".equals(ele1.getNodeName())) {
											item.unitTypeId = node1.getNodeValue();
										}else if("BalanceAmount".equals(ele1.getNodeName())) {
											item.balanceAmount = node1.getNodeValue();
										}else if("AccuRscName".equals(ele1.getNodeName())){
											item.accuRscName = node1.getNodeValue();
										}
									}
								}
						    	// Each Item that has a first child adds one item, even if none of
						    	// its four recognised tags appears.
						    	items.add(item);
						    }
						}
                	}
                	fInfo.item = items;
                	// Entries are added in document order, including entries with no items.
                	getAccList().add(fInfo);
                }
                
                if (getResultCode().equals("0000")) {
                    setIsSuccess(true);
                }

            } catch (Exception e) {
                setIsSuccess(false);
                setResultCode("002");
                setResultDesc("解析失败");
            }
        }
        // Returns the header parse result; a body exception only shows up through isSuccess and
        // code 002.
        return isprasesuc;
    }

    public List<AccList> getAccList() {
        return accList;
    }
}
