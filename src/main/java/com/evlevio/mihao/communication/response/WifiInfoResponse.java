/*
 * Parses an XML access-point reply into a total count and a list of ApsItem entries. Once
 * parsePublicXML accepts the input, TotalCount is read from the Data elements. Every ApsItem
 * element becomes one item, whose child elements are matched by name. getTotalCount converts the
 * stored count string only when it is asked for.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.response.model.ApsItem;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WifiInfoResponse extends Response {

	/**
	 * Held as text, and "0" until a Data element supplies a value.
	 */
	private String totalCount = "0";
	/**
	 * Null until the first accepted parse; after that, each accepted parse builds a fresh list,
	 * which is empty when there are no ApsItem elements.
	 */
	private List<ApsItem> aps;

	@Override
	public boolean parseXML(String input) {
		boolean b = false;
		try 
		{
			b = parsePublicXML(input);
			
			if(b)
			{
				Document document = getDocument(input);
				Element root = document.getDocumentElement();
				
				NodeList responseDataList = root.getElementsByTagName("Data");
				// If several Data elements appear, the last TotalCount read is kept.
				for (int i = 0; i < responseDataList.getLength(); i++) 
				{
					Element element = (Element) responseDataList.item(i);
					totalCount = getNodeValue(element, "TotalCount");
				}
				
				aps = new ArrayList<ApsItem>();
				// getElementsByTagName searches the whole tree, so ApsItem elements are collected
				// at any depth under the root, not only inside Data.
				NodeList apsList = root.getElementsByTagName("ApsItem");
				for (int i = 0; i < apsList.getLength(); i++) 
				{
					Element element = (Element) apsList.item(i);
					ApsItem item = new ApsItem();
					NodeList eleList = element.getChildNodes();
					for (int j = 0; j < eleList.getLength(); j++) 
					{
						// Whitespace text and other non-element children between tags are skipped
						// before the cast to Element.
						if (eleList.item(j).getNodeType() != Node.ELEMENT_NODE) continue;
						Element ele = (Element) eleList.item(j);
						// Only the first child's value is used; for <City>X</City> that is the
						// text X.
						Node textNode = ele.getFirstChild();
						// An empty element has no first child and is skipped, leaving that
						// item field unset.
						if (ele.getNodeType()==Node.ELEMENT_NODE&&textNode!=null)
						{
							// Tag names are matched case-sensitively, and any other tag is
							// ignored.
							if ("Province".equals(ele.getNodeName()))
							{
								item.province = textNode.getNodeValue();
							}
							else if ("City".equals(ele.getNodeName()))
							{
								item.city = textNode.getNodeValue();
							}
							else if ("Area".equals(ele.getNodeName()))
							{
								item.area = textNode.getNodeValue();
							}
							else if ("Name".equals(ele.getNodeName()))
							{
								item.name = textNode.getNodeValue();
							}
							else if ("Address".equals(ele.getNodeName()))
							{
								item.address = textNode.getNodeValue();
							}
							else if ("Longitude".equals(ele.getNodeName()))
							{
								item.longitude = textNode.getNodeValue();
							}
							else if ("Latitude".equals(ele.getNodeName()))
							{
								item.latitude = textNode.getNodeValue();
							}
						}
					}
					// An item is added for every ApsItem element, even when none of its children
					// matched.
					aps.add(item);
				}
				
				if(getResultCode().equals("0000"))
				{
					setIsSuccess(true);	
				}
			}
		} 
		catch (Exception e) 
		{
			setIsSuccess(false);
			setResultCode("002");
			setResultDesc("解析失败");
		}
		
		return b;
	}

	public List<ApsItem> getAps() {
		return aps;
	}

	public int getTotalCount() {
		int total = 0;
		try 
		{
			// E.g. "12" gives 12, while null, "" or "12a" throws; the trace is printed and 0 is
			// returned.
			total = Integer.valueOf(totalCount);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return total;
	}

	@Override
	public String toString() {
		return "WifiInfoResponse [aps=" + aps + "]";
	}

}
