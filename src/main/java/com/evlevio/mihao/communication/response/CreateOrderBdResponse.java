/*
 * Reads an account-opening order reply through DOM. It walks the direct children of the first Data
 * element: plain fields go to order-level values, and an Items element is expanded into
 * CreateContractOrderItem objects. Inside each item it also reads the first pre-paid fee entry and
 * collects gift names into the shared gifts list. getAllGifts later joins that list into one text.
 * Unlike the other replies, success is set from the result code before the body is read; a body
 * exception then resets it to false with code "002".
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.communication.response.model.CreateContractOrderItem;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 开户-创建订单
 * 
 * 
 */
public class CreateOrderBdResponse extends Response {

	/** 多个套餐 */
	public List<CreateContractOrderItem> items = new ArrayList<CreateContractOrderItem>();
	/** 省份编码 */
	public String provinceCode;
	/** 真实价格 */
	public String realPrice;
	/** 订单ID */
	public String orderId;
	/** 套餐赠送 */
	public List<String> gifts = new ArrayList<String>();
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
		// This runs before isOK is checked, so a "0000" code marks success even when the body is
		// not parsed. It sits outside any try block.
		if(getResultCode().equals("0000")){
			setIsSuccess(true);
		}
		
		if (isOK) {
			try {
				Document doc = getDocument(xml);
				Element ele = doc.getDocumentElement();

				NodeList dataNodes = ele.getElementsByTagName("Data");
				// Only the first Data element is read. If it is missing, the next line throws and
				// the catch marks the parse as failed.
				Element dataNode = (Element) dataNodes.item(0);
				NodeList childNodes = dataNode.getChildNodes();

				for (int i = 0; i < childNodes.getLength(); i++) {
					// Non-element children such as whitespace text are skipped before the cast,
					// since casting a text node to Element would throw.
					if (childNodes.item(i).getNodeType() != Node.ELEMENT_NODE) {
						continue;
					}
					Element element = (Element) childNodes.item(i);
					Node child = element.getFirstChild();
					if (element.getNodeType() != Element.ELEMENT_NODE
							|| child == null) {
						continue;
					}
					if ("ProvinceCode".equals(element.getNodeName())) {
						provinceCode = child.getNodeValue();
					} else if ("RealPrice".equals(element.getNodeName())) {
						realPrice = child.getNodeValue();
					} else if ("OrderId".equals(element.getNodeName())) {
						orderId = child.getNodeValue();
					} else if ("TotalPrice".equals(element.getNodeName())) {
						totalPrice = child.getNodeValue();
					} else if ("AreaCode".equals(element.getNodeName())) {
						areaCode = child.getNodeValue();
					} else if ("Items".equals(element.getNodeName())) {
						// The list is replaced each time an Items element is met, so with two
						// Items elements only the second one's entries survive.
						items = new ArrayList<CreateContractOrderItem>();
						NodeList nchildNodes = element.getChildNodes();
						for (int j = 0; j < nchildNodes.getLength(); j++) {
							if (nchildNodes.item(j).getNodeType() != Node.ELEMENT_NODE) {
								continue;
							}
							// Every element child of Items becomes one item, whatever its tag
							// name.
							Element itemElement = (Element) nchildNodes
									.item(j);
							CreateContractOrderItem item = new CreateContractOrderItem();
							NodeList cchildNodes = itemElement.getChildNodes();
							for (int k = 0; k < cchildNodes.getLength(); k++) {
								if (cchildNodes.item(k).getNodeType() == Element.ELEMENT_NODE) {
									Element ccElement = (Element) cchildNodes
											.item(k);
									Node firstChild = ccElement.getFirstChild();
									if (ccElement.getNodeType() != Element.ELEMENT_NODE
											|| firstChild == null) {
										continue;
									}
									if ("SalesProCode".equals(ccElement
											.getNodeName())) {
										item.salesProCode = firstChild
												.getNodeValue();
									} else if ("ComboDescription"
											.equals(ccElement.getNodeName())) {
										item.comboDescription = firstChild
												.getNodeValue();
									} else if ("Count".equals(ccElement
											.getNodeName())) {
										item.count = firstChild.getNodeValue();
									} else if ("Remark".equals(ccElement
											.getNodeName())) {
										item.remark = firstChild.getNodeValue();
									} else if ("AreaCode".equals(ccElement
											.getNodeName())) {
										item.areaCode = firstChild
												.getNodeValue();
									} else if ("PhoneNumberPrestoreAmount"
											.equals(ccElement.getNodeName())) {
										item.phoneNumberPrestoreAmount = firstChild
												.getNodeValue();
									} else if ("ProvinceCode".equals(ccElement
											.getNodeName())) {
										item.provinceCode = firstChild
												.getNodeValue();
									} else if ("ExchangeStatusDescription"
											.equals(ccElement.getNodeName())) {
										item.exchangeStatusDescription = firstChild
												.getNodeValue();
									} else if ("SalesProId".equals(ccElement
											.getNodeName())) {
										item.salesProId = firstChild
												.getNodeValue();
									} else if ("Commented".equals(ccElement
											.getNodeName())) {
										item.commented = firstChild
												.getNodeValue();
									} else if ("NewPhoneNumber"
											.equals(ccElement.getNodeName())) {
										item.newPhoneNumber = firstChild
												.getNodeValue();
									} else if ("SalesProdType"
											.equals(ccElement.getNodeName())) {
										item.salesProdType = firstChild
												.getNodeValue();
									} else if ("ExchangeStatusCode"
											.equals(ccElement.getNodeName())) {
										item.exchangeStatusCode = firstChild
												.getNodeValue();
									} else if ("Price".equals(ccElement
											.getNodeName())) {
										item.price = firstChild.getNodeValue();
									} else if ("SalesProName".equals(ccElement
											.getNodeName())) {
										item.salesProName = firstChild
												.getNodeValue();
									} else if ("PhoneNumber".equals(ccElement
											.getNodeName())) {
										item.phoneNumber = firstChild
												.getNodeValue();
									} else if ("PhoneNumberPrice"
											.equals(ccElement.getNodeName())) {
										item.phoneNumberPrice = firstChild
												.getNodeValue();
									} else if ("ContractDescription"
											.equals(ccElement.getNodeName())) {
										item.contractDescription = firstChild
												.getNodeValue();
									} else if ("RealPrice".equals(ccElement
											.getNodeName())) {
										item.realPrice = firstChild
												.getNodeValue();
									} else if ("SalesProIconUrl"
											.equals(ccElement.getNodeName())) {
										item.salesProIconUrl = firstChild
												.getNodeValue();
									} else if ("PrestoreNames"
											.equals(ccElement.getNodeName())) {
										NodeList nccElements = ccElement
												.getChildNodes();
										// Only the first child node is checked, and only if it is
										// named Item. In
										// <PrestoreNames>\n<Item>50</Item></PrestoreNames>, the
										// first child is a whitespace text node, so prePaidFee
										// stays null.
										if (0 < nccElements.getLength()) {
											Node nccElement = nccElements
													.item(0);
											if (nccElement != null
													&& nccElement.getNodeName()
															.equals("Item")) {
												item.prePaidFee = nccElement
														.getFirstChild()
														.getNodeValue();
											}
										}
									} else if ("Gifts".equals(ccElement
											.getNodeName())) {
										// gifts is reset for every Gifts element met, so when two
										// items each carry gifts, only the later item's names
										// remain.
										gifts = new ArrayList<String>();
										NodeList ccelements = ccElement
												.getChildNodes();

										for (int g = 0; g < ccelements
												.getLength(); g++) {
											if (ccelements.item(g).getNodeType() != Node.ELEMENT_NODE) {
												continue;
											}
											Element ccelement = (Element) ccelements
													.item(g);
											// A gift's title is the text of its Name child; the
											// last Name wins, and a gift with no non-empty Name is
											// skipped.
											String title = null;
											NodeList ccchildNodes = ccelement
													.getChildNodes();
											for (int h = 0; h < ccchildNodes
													.getLength(); h++) {
												if (ccchildNodes.item(h)
														.getNodeType() == Element.ELEMENT_NODE) {
													Element ccchildNode = (Element) ccchildNodes
															.item(h);
													Node childNode = ccchildNode
															.getFirstChild();
													if (ccchildNode
															.getNodeType() == Element.ELEMENT_NODE
															&& childNode != null) {
														if ("Name"
																.equals(ccchildNode
																		.getNodeName())) {
															title = childNode
																	.getNodeValue();
														}
													}
												}
											}
											if (title != null) {
												gifts.add(title);
											}
										}
									}
								}
							}
							// Items without a SalesProId, whether null or empty as StringUtils
							// judges it, are dropped from the list.
							if (!StringUtils.isEmpty(item.salesProId))
								items.add(item);
						}
					}
				}
			} catch (Exception ex) {
				setIsSuccess(false);
				setResultCode("002");
				setResultDesc("解析失败");
				ex.printStackTrace();
			}
		}
		return isOK;
	}
	
	/**
	 * Joins the gift names with a newline after each one and trims the result. For example,
	 * ["A","B"] gives "A\nB", and an empty list gives "".
	 */
	public String getAllGifts() {
		String text = "";
		for(String gift:gifts){
			text += gift+"\n";
		}
		return text.trim();
	}

	@Override
	public String toString() {
		return "CreateOrderBdResponse [items=" + items + ", gifts=" + gifts
				+ ", provinceCode=" + provinceCode + ", realPrice=" + realPrice
				+ ", orderId=" + orderId + ", totalPrice=" + totalPrice
				+ ", areaCode=" + areaCode + "]";
	}

}
