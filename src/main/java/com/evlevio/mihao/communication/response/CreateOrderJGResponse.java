/*
 * Parses an order-creation response by first reading the common header and then pulling
 * order-level values, purchased items and order gifts out of the Data element into public fields.
 * parseXML runs parsePublicXML first. Only when the result code is 0000 and that step returned
 * true does it rebuild the document and walk the direct children of Data. Each Items element
 * yields at most one item, with its own block info and gift list, and each top-level Gifts element
 * yields one gift per element child. A failure in either step sets result code 002 with a fixed
 * description and marks the response unsuccessful.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.communication.response.model.CreateOrderJGGiftItem;
import com.evlevio.mihao.communication.response.model.CreateOrderJGItem;
import com.evlevio.mihao.communication.response.model.CreateOrderJGItemBlockInfo;
import com.evlevio.mihao.communication.response.model.CreateOrderJGItemGiftItem;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CreateOrderJGResponse extends Response{
	/**
	 * Both lists accumulate across calls to parseXML because neither is cleared.
	 */
	public List<CreateOrderJGItem> items = new ArrayList<CreateOrderJGItem>();
	public List<CreateOrderJGGiftItem> gifts = new ArrayList<CreateOrderJGGiftItem>();
	
	/**
	 * Order-level values; each stays an empty string when its tag is missing or has no content.
	 */
	public String provinceCode = "",realPrice = "", orderId = "", totalPrice = "", areaCode = "";

	@Override
	public boolean parseXML(String string) {
		boolean isParseOk = false;
		try {
			// An exception here marks the response failed and returns false before any detail
			// parsing.
			isParseOk = parsePublicXML(string);
		} catch (Exception e) {
			setIsSuccess(false);
			setResultCode("002");
			setResultDesc("\u89e3\u6790\u5931\u8d25");
			return false;
		}
		// Any result code other than 0000 makes the method return false without changing isSuccess
		// here.
		if (getResultCode().equals("0000")) {
			// Success is set before the detail walk; an exception during that walk sets it back to
			// false.
			setIsSuccess(true);

			if (isParseOk) {

				try {

					// The document is built again from the raw string for the detail walk.
					Document document = getDocument(string);
					// 整个xml文档的根节点
					Element root = document.getDocumentElement();

					// Only the first Data element, found at any depth, is read, and only its
					// direct children are walked, so order-level tags must sit directly under it.
					NodeList gmcc = root.getElementsByTagName("Data");
					Element dataElement = (Element) gmcc.item(0);
					NodeList nodeList = dataElement.getChildNodes();

					// Direct children are matched by tag name; unknown tags are ignored and their
					// order does not matter.
					for (int i = 0; i < nodeList.getLength(); i++) {
						if (nodeList.item(i).getNodeType() == Node.ELEMENT_NODE) {
							Element data = (Element) nodeList.item(i);
							// Only the first child node's value is taken, so an element with no
							// content is skipped and its field keeps its earlier value.
							Node node = data.getFirstChild();

							if ((data.getNodeType() == Node.ELEMENT_NODE)
									&& (node != null)) {
								if ("ProvinceCode".equals(data.getNodeName())) {
									provinceCode = node.getNodeValue();
								}else if ("RealPrice".equals(data.getNodeName())) {
									realPrice = node.getNodeValue();
								}else if ("OrderId".equals(data.getNodeName())) {
									orderId = node.getNodeValue();
								}else if ("TotalPrice".equals(data.getNodeName())) {
									totalPrice = node.getNodeValue();
								}else if ("AreaCode".equals(data.getNodeName())) {
									areaCode = node.getNodeValue();
								}else if ("Items".equals(data.getNodeName())) {
									NodeList nodes = data.getChildNodes();
									CreateOrderJGItem item = new CreateOrderJGItem();
									for (int n = 0; n < nodes.getLength(); n++) {
										if (nodes.item(n).getNodeType() == Node.ELEMENT_NODE) {
										Element d = (Element) nodes.item(n);
											Node nd = d.getFirstChild();
											if ((d.getNodeType() == Node.ELEMENT_NODE)
													&& (nd != null)) {
												if("SalesProCode".equals(d.getNodeName())){
													item.salesProCode= nd.getNodeValue();
												}else if("ComboDescription".equals(d.getNodeName())){
													item.comboDescription= nd.getNodeValue();
												}else if("Count".equals(d.getNodeName())){
													item.count= nd.getNodeValue();
												}else if("Remark".equals(d.getNodeName())){
													item.remark= nd.getNodeValue();
												}else if("AreaCode".equals(d.getNodeName())){
													item.areaCode  = nd.getNodeValue();
												}else if("PhoneNumberPrestoreAmount".equals(d.getNodeName())){
													item.phoneNumberPrestoreAmount   = nd.getNodeValue();
												}else if("ProvinceCode".equals(d.getNodeName())){
													item.provinceCode   = nd.getNodeValue();
												}else if("ExchangeStatusDescription".equals(d.getNodeName())){
													item.exchangeStatusDescription   = nd.getNodeValue();
												}else if("SalesProId".equals(d.getNodeName())){
													item.salesProId   = nd.getNodeValue();
												}else if("Commented".equals(d.getNodeName())){
													item.commented   = nd.getNodeValue();
												}else if("NewPhoneNumber".equals(d.getNodeName())){
													item.newPhoneNumber   = nd.getNodeValue();
												}else if("SubPhoneNumber".equals(d.getNodeName())){
													item.subPhoneNumber   = nd.getNodeValue();
												}else if("SalesProdType".equals(d.getNodeName())){
													item.salesProdType    = nd.getNodeValue();
												}else if("ExchangeStatusCode".equals(d.getNodeName())){
													item.exchangeStatusCode  = nd.getNodeValue();
												}else if("Price".equals(d.getNodeName())){
													item.price  = nd.getNodeValue();
												}else if("SalesProName".equals(d.getNodeName())){
													item.salesProName  = nd.getNodeValue();
												}else if("PhoneNumber".equals(d.getNodeName())){
													item.phoneNumber  = nd.getNodeValue();
												}else if("PhoneNumberPrice".equals(d.getNodeName())){
													item.phoneNumberPrice  = nd.getNodeValue();
												}else if("ContractDescription".equals(d.getNodeName())){
													item.contractDescription  = nd.getNodeValue();
												}else if("RealPrice".equals(d.getNodeName())){
													item.realPrice  = nd.getNodeValue();
												}else if("SalesProIconUrl".equals(d.getNodeName())){
													item.salesProIconUrl  = nd.getNodeValue();
												}else if("UimPrice".equals(d.getNodeName())){
													item.uimPrice   = nd.getNodeValue();
												}else if("UimCode".equals(d.getNodeName())){
													item.UimCode   = nd.getNodeValue();
												}else if("blockInfo".equals(d.getNodeName())){
													NodeList blockList=d.getChildNodes();
													CreateOrderJGItemBlockInfo blockInfo = new CreateOrderJGItemBlockInfo();
													// Every child node is visited, text included, but
													// only the four named tags match. An empty one has
													// no first child and is skipped.
													for(int bn = 0;bn<blockList.getLength();bn++){
														Node nodeValue=blockList.item(bn);
														if (nodeValue != null && nodeValue.getFirstChild() == null) continue;
														
														if((nodeValue != null)&&(nodeValue.getNodeName().equals("OptCodes"))){
															blockInfo.optCodes=nodeValue.getFirstChild().getNodeValue();
														}else if((nodeValue != null)&&(nodeValue.getNodeName().equals("SmsCode"))){
															blockInfo.smsCode=nodeValue.getFirstChild().getNodeValue();
														}else if((nodeValue != null)&&(nodeValue.getNodeName().equals("FlowCode"))){
															blockInfo.flowCode=nodeValue.getFirstChild().getNodeValue();
														}else if((nodeValue != null)&&(nodeValue.getNodeName().equals("VoiceCode"))){
															blockInfo.voiceCode=nodeValue.getFirstChild().getNodeValue();
														}
														
													}
													item.blockInfo = blockInfo;
												}else if("Gifts".equals(d.getNodeName())){
													List<CreateOrderJGItemGiftItem> itemGifts = new ArrayList<CreateOrderJGItemGiftItem>();
													CreateOrderJGItemGiftItem itemGift = null;
													NodeList giftList = d.getChildNodes();
													for(int a=0;a<giftList.getLength();a++){
														if(giftList.item(a).getNodeType()==Node.ELEMENT_NODE){
														Element singleInfo = (Element) giftList.item(a);
														NodeList secondNodes = singleInfo.getChildNodes();
														itemGift = new CreateOrderJGItemGiftItem();
														
														for(int b=0;b<secondNodes.getLength();b++){
															
														if(secondNodes.item(b).getNodeType()==Node.ELEMENT_NODE){
														Element thirdNode = (Element) secondNodes.item(b);
														Node thirdNodeContent = thirdNode.getFirstChild();
														if ((thirdNode.getNodeType() == Node.ELEMENT_NODE)
																&& (thirdNodeContent != null)) {
															if("GiftSalesProdId".equals(thirdNode.getNodeName())){
																itemGift.giftSalesProdId = thirdNodeContent.getNodeValue();
															}else if("GiftSalesProdCode".equals(thirdNode.getNodeName())){
																itemGift.giftSalesProdCode = thirdNodeContent.getNodeValue();
															}else if("Name".equals(thirdNode.getNodeName())){
																itemGift.name = thirdNodeContent.getNodeValue();
															}else if("IconUrl".equals(thirdNode.getNodeName())){
																itemGift.iconUrl = thirdNodeContent.getNodeValue();
															}else if("Count".equals(thirdNode.getNodeName())){
																itemGift.count = thirdNodeContent.getNodeValue();
															}else if("Remark".equals(thirdNode.getNodeName())){
																itemGift.remark = thirdNodeContent.getNodeValue();
															}
															
														}														
													}
												}
													if(itemGift!=null){
														itemGifts.add(itemGift);
													}
											}
										}
													// Assigned once for each Gifts child, so an item
													// with several Gifts elements keeps only the list
													// from the last one.
													item.itemGifts=itemGifts;
									}
									}
									}
									}
									// An item is added only when StringUtils.isEmpty is false for
									// salesProId, so an Items element whose salesProId it treats
									// as empty is parsed and then dropped.
									if (!StringUtils.isEmpty(item.salesProId)) {
										items.add(item);
									}
								
								}else if ("Gifts".equals(data.getNodeName())) {
									// Element children of the top-level Gifts are read as entries.
									// Whitespace or other text between entries is skipped.
									NodeList nodes = data.getChildNodes();
									for (int n = 0; n < nodes.getLength(); n++) {
										if (nodes.item(n).getNodeType() != Node.ELEMENT_NODE) continue;
										NodeList nlist=  ((Element)nodes.item(n)).getChildNodes(); ;
										// One gift per entry element, added even when none of its
										// six tags is present, in which case its fields keep their
										// initial values.
										CreateOrderJGGiftItem item = new CreateOrderJGGiftItem();
										for(int idx = 0 ; idx < nlist.getLength(); idx++) {
											if (nlist.item(idx).getNodeType() == Node.ELEMENT_NODE) {
												Element d = (Element) nlist.item(idx);
												Node nd = d.getFirstChild();
												if ((d.getNodeType() == Node.ELEMENT_NODE)
														&& (nd != null)) {
													if("GiftSalesProdId".equals(d.getNodeName())){
														item.giftSalesProdId = nd.getNodeValue();
													}else if("GiftSalesProdCode".equals(d.getNodeName())){
														item.giftSalesProdCode = nd.getNodeValue();
													}else if("Name".equals(d.getNodeName())){
														item.name = nd.getNodeValue();
													}else if("IconUrl".equals(d.getNodeName())){
														item.iconUrl = nd.getNodeValue();
													}else if("Count".equals(d.getNodeName())){
														item.count = nd.getNodeValue();
													}else if("Remark".equals(d.getNodeName())){
														item.remark = nd.getNodeValue();
													}
												}
											}
										}
										if(item!=null) {
											gifts.add(item);
										}
									}
								}
							}
					}
				}
					// Reached only when the whole Data walk finished without an exception.
					Logger.debug("Request", "1111");
				} catch (Exception e) {
					// Items, gifts and values stored before the exception are kept, while
					// isSuccess and the result code are overwritten.
					setIsSuccess(false);
					setResultCode("002");
					setResultDesc("\u89e3\u6790\u5931\u8d25");
					e.printStackTrace();
				}
			}
		} else {
			isParseOk = false;
		}
		return isParseOk;
	}
	@Override
	public String toString() {
		return "CreateOrderJGResponse [items=" + items + ", gifts=" + gifts
				+ ", provinceCode=" + provinceCode + ", realPrice=" + realPrice
				+ ", orderId=" + orderId + ", totalPrice=" + totalPrice
				+ ", areaCode=" + areaCode + "]";
	}
	
	
}
