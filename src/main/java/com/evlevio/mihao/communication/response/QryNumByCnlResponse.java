/*
 * Turns a number-query response in XML into a total count and a list of QryNumByCnlItem rows.
 * parseXML first lets the inherited parsePublicXML check the common part. Only when that returns
 * true does it parse the document again, read TotalCount from Data elements and build one item per
 * Items element from its named child elements. A "0000" result code then marks success, and any
 * exception while parsing sets code "002" with a fixed description.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.response.model.QryNumByCnlItem;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class QryNumByCnlResponse extends Response {
	
	/**
	 * Kept as text and converted in getTotalCount; it starts at "0" so a response without any Data
	 * element still yields 0.
	 */
	private String totalCount = "0";
	
	/**
	 * Stays null until body parsing reaches the Items step; from then on each parse replaces it
	 * with a new list, which is empty when no Items element exists.
	 */
	private List<QryNumByCnlItem> items;
	
	/**
	 * 解析 response xml
	 */
    @Override
	public boolean parseXML(String xmlString){
		boolean result = false;
		try{
			// If the common parse throws, result stays false, so the body below is skipped and
			// false is returned.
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
				NodeList nodeList = all.getElementsByTagName("Data");
				Element data=null;
				//totalCount
				for(int i=0;i<nodeList.getLength();i++)
				{
					// Every Data element overwrites totalCount, so with several of them the last
					// one's TotalCount is kept.
					data = (Element) nodeList.item(i);
					totalCount = getNodeValue(data,"TotalCount");
				}
				//PhoneInfo item
				items=new ArrayList<QryNumByCnlItem>();
				// getElementsByTagName matches Items at any depth under the root, in document
				// order, so nested Items elements also become rows.
				nodeList = all.getElementsByTagName("Items");
				Element itemElement=null;
				for(int i=0;i<nodeList.getLength();i++)
				{
					itemElement = (Element) nodeList.item(i);
					QryNumByCnlItem item=new QryNumByCnlItem();
					NodeList nodeList2 = itemElement.getChildNodes();
					for(int j=0;j<nodeList2.getLength();j++)
					{
						if (nodeList2.item(j).getNodeType() != Node.ELEMENT_NODE) continue;
						Element element=(Element)nodeList2.item(j);
						Node firstChild = element.getFirstChild();
						if (element.getNodeType() == Node.ELEMENT_NODE) {
							// An empty tag has no first child, so that field is left unset rather
							// than set to null or empty; tags with other names are ignored.
							if (firstChild != null) {
								if ("PhoneNumber".equals(element.getNodeName())) {
									item.setPhoneNumber(firstChild.getNodeValue());
								} else if ("PrepayMent".equals(element.getNodeName())) {
									item.setPrepayMent(firstChild.getNodeValue());
								} else if ("Status".equals(element.getNodeName())) {
									item.setStatus(firstChild.getNodeValue());
								} else if ("MinAmount".equals(element.getNodeName())) {
									item.setMinAmount(firstChild.getNodeValue());
								} else if ("SalesProdId".equals(element.getNodeName())) {
									item.setSalesProdId(firstChild.getNodeValue());
								} else if ("Level".equals(element.getNodeName())) {
									item.setLevel(firstChild.getNodeValue());
								} else if ("TipText".equals(element.getNodeName())) {
									item.setTipText(firstChild.getNodeValue());
								} else if ("HlStart".equals(element.getNodeName())) {
									item.setHlStart(firstChild.getNodeValue());
								} else if ("HlEnd".equals(element.getNodeName())) {
									item.setHlEnd(firstChild.getNodeValue());
								} else if ("Province".equals(element.getNodeName())) {
									item.setProvince(firstChild.getNodeValue());
								} else if ("City".equals(element.getNodeName())) {
									item.setCity(firstChild.getNodeValue());
								} else if ("ProvinceCode".equals(element.getNodeName())) {
									item.setProvinceCode(firstChild.getNodeValue());
								} else if ("CityCode".equals(element.getNodeName())) {
									item.setCityCode(firstChild.getNodeValue());
								} else if ("SpecialOffers".equals(element.getNodeName())) {
									item.setSpecialOffers(firstChild.getNodeValue());
								} else if ("TypeId".equals(element.getNodeName())) {
									item.setTypeId(firstChild.getNodeValue());
								} else if ("MarkId".equals(element.getNodeName())) {
									item.setMarkId(firstChild.getNodeValue());
								}
							}
						}
					}
				    items.add(item);
				}

				// Only a "0000" code sets success here; any other code leaves the success flag
				// unchanged by this method.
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
		// Returns the common parse's result, so it can be true even when the body parse failed and
		// the flag was set to false.
		return result;
	}
	
	public int getTotalCount() {
		int result=0;
		try
		{
			// Parses the stored text, e.g. "25" gives 25; null or non-numeric text throws, the
			// trace is printed and 0 is returned.
			result=Integer.valueOf(totalCount);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public List<QryNumByCnlItem> getItems() {
		return items;
	}


	@Override
	public String toString() {
		return "QryPhoneNumberInfoResponse [totalCount=" + totalCount
				+ ", items=" + items +"]";
	}

}
