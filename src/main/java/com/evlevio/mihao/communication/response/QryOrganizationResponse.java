/*
 * Turns an XML organization query into a list of QryOrganizationItem, each holding a freight area
 * code and name. After parsePublicXML accepts the common part, every Items element becomes one
 * item filled from its Freight_Area_Code and Freight_Area_Name children. A "0000" code then marks
 * success, and any exception sets code "002" with a fixed description.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.response.model.QryOrganizationItem;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * queryOrganization response
 */
public class QryOrganizationResponse extends Response {
	
    private List<QryOrganizationItem> items;
	
	/**
	 * 解析 response xml
	 */
    @Override
	public boolean parseXML(String xmlString){
		boolean result = false;
		try{
			result = parsePublicXML(xmlString);
		}catch(Exception e)
        {
            setIsSuccess(false);
            setResultCode("002");
            setResultDesc("\u89e3\u6790\u5931\u8d25");
        }
		if(result){
			try {
				Document docAll = getDocument(xmlString);
				Element all = docAll.getDocumentElement();
				//Data item
				items=new ArrayList<QryOrganizationItem>();
				// Matches Items at any depth in document order; with none, the list stays empty
				// rather than null.
				NodeList nodeList = all.getElementsByTagName("Items");
				Element itemElement=null;
				for(int i=0;i<nodeList.getLength();i++)
				{
					itemElement = (Element) nodeList.item(i);
					QryOrganizationItem item=new QryOrganizationItem();
					NodeList nodeList2 = itemElement.getChildNodes();
					for(int j=0;j<nodeList2.getLength();j++)
					{
						Node childNode = nodeList2.item(j);
						if (childNode.getNodeType() != Node.ELEMENT_NODE) {
							continue;
						}
						Element element=(Element)childNode;
						Node firstChild = element.getFirstChild();
						// Empty tags have no first child and are skipped, leaving that field
						// unset; tags with other names are ignored.
						if (element.getNodeType() == Node.ELEMENT_NODE && firstChild != null) {
							if ("Freight_Area_Code".equals(element.getNodeName())) {
								item.setFreight_Area_Code(firstChild.getNodeValue());
							} else if ("Freight_Area_Name".equals(element.getNodeName())) {
								item.setFreight_Area_Name(firstChild.getNodeValue());
							}
						}
					}
				    items.add(item);
				}

				if(getResultCode().equals("0000"))
				{
					setIsSuccess(true);
				}
			} catch (Exception e) {
				setIsSuccess(false);
				setResultCode("002");
	            setResultDesc("\u89e3\u6790\u5931\u8d25");
			}
		}
		// Returns the common parse's result even if the body parse then failed and cleared the
		// success flag.
		return result;
	}

	public List<QryOrganizationItem> getItems() {
		return items;
	}


	@Override
	public String toString() {
		return "QryOrganizationResponse [items=" + items + "]";
	}

}
