/*
 * Reads an XML package-order reply through DOM. Once parsePublicXML accepts the common part, it
 * scans the direct children of the first Data element for order-level fields. It then builds one
 * CreateContractOrderItem per Item element found anywhere in the document. Success is raised only
 * when all of that finishes and the result code is "0000". Any exception sets code "002" with
 * "解析失败" while still returning the shared check's result.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.response.model.CreateContractOrderItem;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 创建套餐订单返回
 * 
 * 
 */
public class CreateContractOrderUniResponse extends Response {

	/** 多个套餐 */
	public List<CreateContractOrderItem> items = new ArrayList<CreateContractOrderItem>();
	/** 省份编码 */
	public String provinceCode;
	/** 真实价格 */
	public String realPrice;
	/** 订单ID */
	public String orderId;
	/** 总价格 */
	public String totalPrice;
	/** 地区编码 */
	public String areaCode;

	@Override
	public boolean parseXML(String xml) {
		boolean isOK = false;
		try {
			isOK = super.parsePublicXML(xml);
		} catch (Exception e) {
			setIsSuccess(false);
			setResultCode("002");
			setResultDesc("解析失败");
			return false;
		}
		if (isOK) {
			try {
				Document doc = getDocument(xml);
				Element ele = doc.getDocumentElement();

				NodeList dataNodes = ele.getElementsByTagName("Data");
				// Only the first Data element is used. If there is none, item(0) gives null, the
				// next line throws, and the catch below marks the parse as failed.
				Element element = (Element) dataNodes.item(0);
				
				NodeList childNodes = element.getChildNodes();
				// Only direct children of Data are matched here. For example, a ProvinceCode
				// nested inside an Item does not overwrite the order-level provinceCode in this
				// loop.
				for (int i = 0; i < childNodes.getLength(); i++) {
					Node node = childNodes.item(i);
					Node child = node.getFirstChild();
					// Text nodes and empty elements are skipped, so a tag such as <OrderId/>
					// leaves orderId null rather than setting it to an empty string.
					if(node.getNodeType()!=Element.ELEMENT_NODE||child==null){
						continue;
					}
					if ("ProvinceCode".equals(node.getNodeName())) {
						provinceCode = child.getNodeValue();
					} else if ("RealPrice".equals(node.getNodeName())) {
						realPrice = child.getNodeValue();
					} else if ("OrderId".equals(node.getNodeName())) {
						orderId = child.getNodeValue();
					} else if ("TotalPrice".equals(node.getNodeName())) {
						totalPrice = child.getNodeValue();
					} else if ("AreaCode".equals(node.getNodeName())) {
						areaCode = child.getNodeValue();
					}
				}

				// Replacing the list keeps items from an earlier parse out of this result.
				items = new ArrayList<CreateContractOrderItem>();
				// Item elements are collected from the whole tree in document order, whatever
				// their parent is.
				NodeList itemNodes = ele.getElementsByTagName("Item");

				for (int k = 0; k < itemNodes.getLength(); k++) {
					Element e = (Element) itemNodes.item(k);
					CreateContractOrderItem item = new CreateContractOrderItem();
					NodeList nodes = e.getChildNodes();
					for (int j = 0; j < nodes.getLength(); j++) {
						Node node = nodes.item(j);
						Node child = node.getFirstChild();
						if(node.getNodeType()!=Element.ELEMENT_NODE||child==null){
							continue;
						}
						// Each field takes the text of the first child only, and unknown names are
						// ignored. If a tag repeats inside one item, the last value is kept.
						if ("SalesProCode".equals(node.getNodeName())) {
							item.salesProCode = child.getNodeValue();
						} else if ("ComboDescription".equals(node
								.getNodeName())) {
							item.comboDescription = child.getNodeValue();
						} else if ("Count".equals(node.getNodeName())) {
							item.count = child.getNodeValue();
						} else if ("Remark".equals(node.getNodeName())) {
							item.remark = child.getNodeValue();
						} else if ("AreaCode".equals(node.getNodeName())) {
							item.areaCode = child.getNodeValue();
						} else if ("PhoneNumberPrestoreAmount".equals(node
								.getNodeName())) {
							item.phoneNumberPrestoreAmount = child
									.getNodeValue();
						} else if ("ProvinceCode".equals(node.getNodeName())) {
							item.provinceCode = child.getNodeValue();
						} else if ("ExchangeStatusDescription".equals(node
								.getNodeName())) {
							item.exchangeStatusDescription = child
									.getNodeValue();
						} else if ("SalesProId".equals(node.getNodeName())) {
							item.salesProId = child.getNodeValue();
						} else if ("Commented".equals(node.getNodeName())) {
							item.commented = child.getNodeValue();
						} else if ("NewPhoneNumber".equals(node.getNodeName())) {
							item.newPhoneNumber = child.getNodeValue();
						} else if ("SalesProdType".equals(node.getNodeName())) {
							item.salesProdType = child.getNodeValue();
						} else if ("ExchangeStatusCode".equals(node
								.getNodeName())) {
							item.exchangeStatusCode = child.getNodeValue();
						} else if ("Price".equals(node.getNodeName())) {
							item.price = child.getNodeValue();
						} else if ("SalesProName".equals(node.getNodeName())) {
							item.salesProName = child.getNodeValue();
						} else if ("PhoneNumber".equals(node.getNodeName())) {
							item.phoneNumber = child.getNodeValue();
						} else if ("PhoneNumberPrice".equals(node.getNodeName())) {
							item.phoneNumberPrice = child.getNodeValue();
						} else if ("ContractDescription".equals(node.getNodeName())) {
							item.contractDescription = child.getNodeValue();
						} else if ("RealPrice".equals(node.getNodeName())) {
							item.realPrice = child.getNodeValue();
						}else if ("SalesProIconUrl".equals(node.getNodeName())) {
							item.salesProIconUrl = child.getNodeValue();
						}
					}

					items.add(item);
				}
				
				
				// Success is raised only after every item has parsed; an exception at any point
				// above skips this and lands in the catch. A null result code also throws here.
				if(getResultCode().equals("0000")){
					setIsSuccess(true);
				}

			} catch (Exception ex) {
				setIsSuccess(false);
				setResultCode("002");
				setResultDesc("解析失败");
			}
		}
		return isOK;
	}
	
	@Override
	public String toString() {
		return "CreateContractOrderResponse [items=" + items
				+ ", provinceCode=" + provinceCode + ", realPrice=" + realPrice
				+ ", orderId=" + orderId + ", totalPrice=" + totalPrice
				+ ", areaCode=" + areaCode + "]";
	}

}
