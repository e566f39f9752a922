/*
 * Parses an XML call-time reply in two passes over the document. The first reads TotalCount from
 * each Data element, keeping the last one. The second builds one QueryCallTimeItem per Item
 * element found anywhere under the root, filled from its TimeId, LimitType, StartTime, EndTime and
 * CreateTime children. The public parse must succeed first, and success is flagged only for code
 * "0000".
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.response.model.QueryCallTimeItem;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * QueryCallTime 返回
 * 
 */
public class QueryCallTimeResponse extends Response{
	
	/**
	 * Kept as text; stays empty when no Data element is present.
	 */
	private String totalCount="";
	private List<QueryCallTimeItem> dataLists;
		
	@Override
	public boolean parseXML(String xml) {
		// 公共参数解析
		boolean result = false;
		try {
			result = parsePublicXML(xml);
		}
		catch (Exception e) {
			setIsSuccess(false);
			setResultCode("002");
			setResultDesc("解析失败");
			return false;
		}
		if (result) {
			try {
				Document document = getDocument(xml);
				Element element = document.getDocumentElement();
				NodeList dataNodes = element.getElementsByTagName("Data");	
				for (int j = 0; j < dataNodes.getLength(); j++) {
					Element itemElement = (Element) dataNodes.item(j);
					totalCount = getNodeValue(itemElement,"TotalCount");
				}
				// New list on each successful pass; empty when no Item elements exist.
				dataLists = new ArrayList<QueryCallTimeItem>();
				NodeList appItemNodes = element.getElementsByTagName("Item"); 
				for (int j = 0; j < appItemNodes.getLength(); j++) {
					Element itemElement = (Element) appItemNodes.item(j);
					
					QueryCallTimeItem item = new QueryCallTimeItem();
					NodeList appNodeList = itemElement.getChildNodes();
					for (int k = 0; k < appNodeList.getLength(); k++) {
						if (appNodeList.item(k).getNodeType() == Node.ELEMENT_NODE) {
							Element neElement = (Element) appNodeList.item(k);
							// An element with no children, such as <EndTime/>, is skipped and
							// leaves that item field unset.
							Node node = neElement.getFirstChild();
							if (node != null){
								if ("TimeId".equals(neElement.getNodeName())) {
									item.timeId = node.getNodeValue();
							    }else if ("LimitType".equals(neElement.getNodeName())) {
									item.limitType = node.getNodeValue();
							    }else if ("StartTime".equals(neElement.getNodeName())) {
									item.startTime = node.getNodeValue();
							    }else if ("EndTime".equals(neElement.getNodeName())) {
									item.endTime = node.getNodeValue();
							    }else if ("CreateTime".equals(neElement.getNodeName())) {
									item.createTime = node.getNodeValue();
							    }
							}
						}
					}
					// Every Item element yields an entry even if none of its children matched.
					dataLists.add(item);
				}
				
				if (getResultCode().equals("0000")) {
					setIsSuccess(true);
				}
				
			}
			catch (Exception e) {
				setIsSuccess(false);
				setResultCode("002");
				setResultDesc("解析失败");
				// The trace is printed and the method still returns the true result of the public
				// parse.
				e.printStackTrace();
			}
		}
		return result;
	}

	public String getTotalCount() {
		return totalCount;
	}

	public List<QueryCallTimeItem> getDataLists() {
		return dataLists;
	}

	@Override
	public String toString() {
		return "QueryCallTimeResponse [totalCount=" + totalCount
				+ "dataLists"+dataLists+"]";
	}
	
}
