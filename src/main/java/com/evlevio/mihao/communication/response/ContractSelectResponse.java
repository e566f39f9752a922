/*
 * Parses a reply into dataInfos. Each DataInfo element gives a description, a time and a list of
 * ContractsInfo entries built from their direct child elements. The DOM pass runs only after the
 * shared header parse succeeds, and success also needs code 0000. Errors in the DOM pass set code
 * 002, but the header parse result is still returned.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.response.model.ContractsInfo;
import com.evlevio.mihao.communication.response.model.DataInfo;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 通讯录查询
 *
 */
public class ContractSelectResponse extends Response {
	/**
	 * Replaced by a new list at the start of each successful header parse, so earlier results are
	 * dropped rather than appended to.
	 */
	public  List<DataInfo>  dataInfos= new ArrayList<DataInfo>();
	@Override
	public boolean parseXML(String xmlData) {
		boolean parseResult;
		try {
			parseResult = parsePublicXML(xmlData);
			
			if(parseResult){
				try {
					dataInfos = new ArrayList<DataInfo> ();
					Document doc = getDocument(xmlData);
					Element ele = doc.getDocumentElement();
					NodeList dataInfoList = ele.getElementsByTagName("DataInfo");
					for (int i = 0; i < dataInfoList.getLength(); i++) {
						DataInfo node = new DataInfo();
						Element dataInfoNode = (Element) dataInfoList.item(i);
						node.description = getNodeValue(dataInfoNode, "Description");
						node.time = getNodeValue(dataInfoNode, "Time");
						List<ContractsInfo> contractsInfos = new ArrayList<ContractsInfo>();
						// Matches ContractsInfo elements at any depth under this DataInfo, in
						// document order. Each entry is added even when none of its four fields is
						// found.
						NodeList contractsInfoList = dataInfoNode.getElementsByTagName("ContractsInfo");
						for (int j = 0; j < contractsInfoList.getLength(); j++) {
							Element contractsInfoNode = (Element) contractsInfoList.item(j);
							ContractsInfo contractsInfo = new ContractsInfo ();
							NodeList childNodes = contractsInfoNode.getChildNodes();
							for (int k = 0; k < childNodes.getLength(); k++) {
								// 跳过空白文本等非元素节点
								if (childNodes.item(k).getNodeType() != Node.ELEMENT_NODE) {
									continue;
								}
								Element element = (Element) childNodes.item(k);
								Node firstChild = element.getFirstChild();
								// A child with no first child, such as an empty tag, does not
								// write its field, and unknown tag names are ignored.
								if (element.getNodeType() == Element.ELEMENT_NODE&& firstChild != null) {
									if ("Time".equals(element.getNodeName())) {
										contractsInfo.time = firstChild.getNodeValue();
									} else if("ContractsId".equals(element.getNodeName())){
										contractsInfo.contractsId = firstChild.getNodeValue();
									} else if("ContractsName".equals(element.getNodeName())){
										contractsInfo.contractsName = firstChild.getNodeValue();
									} else if("ContractsProperties".equals(element.getNodeName())){
										contractsInfo.contractsProperties = firstChild.getNodeValue();
									} 
								}
						    }
							contractsInfos.add(contractsInfo);
						}
						// Each parsed DataInfo receives its list even when the list is empty, so
						// Contracts is set for every entry added here.
						node.Contracts = contractsInfos;
						dataInfos.add(node );
				       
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
			
			return parseResult;
		} catch (Exception e) {			
			setIsSuccess(false);
			setResultCode("002");
			setResultDesc("解析失败");
			return false;
		}
	}
	
	@Override
	public String toString() {
		return "ContractSelectResponse [dataInfos=" + dataInfos
				+ "]";
	}

}
