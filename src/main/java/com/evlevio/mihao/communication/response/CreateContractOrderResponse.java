/*
 * Reads an XML contract-order reply through DOM. After parsePublicXML accepts the common part, it
 * copies order-level fields from Data elements and builds one CreateContractOrderItem per Item
 * element by matching each child element's name. Success is raised only after every item has
 * parsed and the result code is "0000". Any exception sets code "002" with "解析失败". The return
 * value is the shared check's result.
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
 * 创建预约订单返回
 * 
 * 
 */
public class CreateContractOrderResponse extends Response {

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
		// If the shared check itself throws, the body is never read and false is returned at once.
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

				// Every Data element in the document is visited and each pass overwrites all five
				// fields. With two Data elements, the second one's values win; with none, the
				// fields stay null.
				NodeList dataNodes = ele.getElementsByTagName("Data");
				for (int i = 0; i < dataNodes.getLength(); i++) {
					Element element = (Element) dataNodes.item(i);
					provinceCode = getNodeValue(element, "ProvinceCode");
					realPrice = getNodeValue(element, "RealPrice");
					orderId = getNodeValue(element, "OrderId");
					totalPrice = getNodeValue(element, "TotalPrice");
					areaCode = getNodeValue(element, "AreaCode");
				}

				// The list is recreated on each parse, so reusing this object does not pile up
				// items from an earlier reply.
				items = new ArrayList<CreateContractOrderItem>();
				// getElementsByTagName matches Item elements at any depth, in document order, not
				// only the direct children of one parent.
				NodeList itemNodes = ele.getElementsByTagName("Item");

				for (int k = 0; k < itemNodes.getLength(); k++) {
					Element e = (Element) itemNodes.item(k);
					CreateContractOrderItem item = new CreateContractOrderItem();
					NodeList nodes = e.getChildNodes();
					for (int j = 0; j < nodes.getLength(); j++) {
						Node node = nodes.item(j);
						Node child = node.getFirstChild();
						// Whitespace text nodes and empty elements are skipped. An empty tag such
						// as <Remark/> therefore leaves its field null, and only the first child's
						// text is read.
						if(node.getNodeType()!=Element.ELEMENT_NODE||child==null){
							continue;
						}
						// Unknown tag names are ignored. If a tag appears twice in one item, the
						// later value wins.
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
				
				
				// The result code is read as parsePublicXML left it. A null code throws here and
				// is turned into the parse failure below.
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
