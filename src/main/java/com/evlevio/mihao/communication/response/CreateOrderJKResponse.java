/*
 * Turns the XML reply to an order-creation request into plain objects. After the shared header
 * parses, the first Data element gives the combo, contract and prestore texts, and MainOrder
 * elements fill one main-order object. Each Item under the first SubOrders element becomes a
 * sub-order holding its own sales products and numbers. Every Gift list met on the way is appended
 * to showGifts, which therefore gathers gifts from all levels. Lists are appended to and never
 * cleared, so parsing twice on one instance accumulates entries.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.communication.response.model.CreateOrderGRGiftInfos;
import com.evlevio.mihao.communication.response.model.CreateOrderGRMainOrder;
import com.evlevio.mihao.communication.response.model.CreateOrderGRNumbersItem;
import com.evlevio.mihao.communication.response.model.CreateOrderGRSalesProdsItem;
import com.evlevio.mihao.communication.response.model.CreateOrderGRSubOrdersItem;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** 
 * 功能描述:  创建订单(新)请求解析类
 */
public class CreateOrderJKResponse extends Response {

	/**
	 * 主订单
	 */
	public CreateOrderGRMainOrder mainOrder = null;
	/**
	 * 订单列表
	 */
	public List<CreateOrderGRSubOrdersItem> subOrders = null;
	/**
	 * 组合推荐套餐描述信息
	 */
	public String comboDescription = "";
	/**
	 * 预存金额
	 */
	public String prestoreAmount = "";
	/**
	 * 合约机描述信息
	 */
	public String contractDescription = "";
	/**
	 * 主副订单中的赠品
	 */
	public List<CreateOrderGRGiftInfos> showGifts = null;

	/**
	 * 赠品集合
	 */
	public CreateOrderGRResponseGift responseGift = null;
	/**
	 * 销售产品(对象)
	 */
	public List<CreateOrderGRSalesProdsItem> salesProds = null;
	/**
	 * 号码集合(对象)
	 */
	public List<CreateOrderGRNumbersItem> numbers = null;
	/**
	 * 子订单(对象)
	 */
	public CreateOrderGRSubOrdersItem createOrderGRSubOrdersItem = null;
	
	/**
	 * subOrders and showGifts start as empty lists because parseXML adds to them without null
	 * checks; the other objects stay null until a parse creates them.
	 */
	public CreateOrderJKResponse() {
		// 主订单
		mainOrder = null;
		// 订单列表
		subOrders = new ArrayList<CreateOrderGRSubOrdersItem>();
		// 组合推荐套餐描述信息
		comboDescription = "";
		// 预存金额
		prestoreAmount = "";
		// 合约机描述信息
		contractDescription = "";
		// 赠品集合
		showGifts = new ArrayList<CreateOrderGRGiftInfos>();

		// 赠品集合
		responseGift = null;
		// 销售产品(对象)
		salesProds = null;
		// 号码集合(对象)
		numbers = null;
		// 子订单(对象)
		createOrderGRSubOrdersItem = null;
	}

	/**
	 * Returns false when the header fails or its code is not 0000; otherwise returns the header
	 * result even if reading the body fails, which instead shows as isSuccess false and code 002.
	 */
	@Override
	public boolean parseXML(String xml) {
		boolean success = false;
		try {
			success = parsePublicXML(xml);
		} catch (Exception e) {
			// A header that cannot be parsed is reported as code 002 with the parse-failure
			// description, and nothing else is read.
			setIsSuccess(false);
			setResultCode("002");
			setResultDesc("解析失败");
			return false;
		}
		// The body is read only for code 0000. isSuccess is set true before reading it, and the
		// catch below sets it back to false if reading throws.
		if (getResultCode().equals("0000")) {
			setIsSuccess(true);
			if (success){
				try {
					Element root = getDocument(xml).getDocumentElement();
					// Only the first Data element is used; with none, item(0) gives null and the
					// child walk below throws, which the catch reports as code 002.
					Element dataEle = (Element) root.getElementsByTagName(
							"Data").item(0);
					comboDescription = getNodeValue(dataEle,
							"ComboDescription");
					contractDescription = getNodeValue(dataEle,
							"ContractDescription");

					// PrestoreAmount is taken only from direct children of Data, so the
					// PrestoreAmount each number Item carries deeper down is not picked up; an
					// empty element keeps the default empty string.
					NodeList dataEleList=dataEle.getChildNodes();
					for(int k=0;k<dataEleList.getLength();k++){
	      	        if (dataEleList.item(k).getNodeType() == Node.ELEMENT_NODE) {
		      	         Element contents = (Element) dataEleList.item(k);
		      	         if(contents.getNodeType()==Node.ELEMENT_NODE){
		      	        	if("PrestoreAmount".equals(contents.getNodeName())) {
		      	        		if(contents.getFirstChild() != null){
		      	        			prestoreAmount =contents.getFirstChild().getNodeValue();
		      	        		}
		      	        	}
		      	        }
	      	        }
					}

					

					// One object holds the main order; each MainOrder found anywhere under the
					// root overwrites its fields, so with two MainOrder elements the second one's
					// values remain.
					mainOrder = new CreateOrderGRMainOrder();

					NodeList orders = root.getElementsByTagName("MainOrder");
					// 全部主订单
					for (int o = 0; o < orders.getLength(); o++) {
						Element mainOrderItemEle = (Element) orders
								.item(o);
						// 赠品
						responseGift = new CreateOrderGRResponseGift();
						// A fresh gift parser per element: queryGift's result goes into showGifts,
						// then that same instance's gift field is stored on the order.
						showGifts.addAll(responseGift.queryGift(mainOrderItemEle
								.getElementsByTagName("Gift")));
						// 赠品集合
						mainOrder.gift = responseGift.gift;
						mainOrder.orderId = getNodeValue(mainOrderItemEle,
								"OrderId");
						mainOrder.opCode = getNodeValue(mainOrderItemEle,
								"OpCode");
						mainOrder.marketPrice = getNodeValue(mainOrderItemEle,
								"MarketPrice");
						mainOrder.realPrice = getNodeValue(mainOrderItemEle,
								"RealPrice");
						mainOrder.userId = getNodeValue(mainOrderItemEle,
								"UserId");
						mainOrder.shopId = getNodeValue(mainOrderItemEle,
								"ShopId");

					}

					// Only the first SubOrders element is used; if it is missing, getChildNodes
					// throws and the parse is reported as code 002.
					Element subOrdersItemEle = (Element) root
							.getElementsByTagName("SubOrders").item(0);
					// 子订单 全部
					NodeList subOrdersItems = subOrdersItemEle.getChildNodes();
					// 全部子订单
					createOrderGRSubOrdersItem = new CreateOrderGRSubOrdersItem();
					// Counts Items so that each sub-order is stored only when the next Item
					// starts, once its own Item has been fully read.
					int itemCount = 0;
					for (int i = 0; i < subOrdersItems.getLength(); i++) {
						if(subOrdersItems.item(i).getNodeType()==Node.ELEMENT_NODE){
		      	        	  Element contents = (Element) subOrdersItems.item(i);
			      	         if(contents.getNodeType()==Node.ELEMENT_NODE){
			      	        	if("Item".equals(contents.getNodeName())) {
			      	        		// The first Item fills the object made above; each later Item
			      	        		// first stores the previous one. With three Items the loop
			      	        		// adds two and the add after the loop adds the third.
			      	        		if (itemCount++ > 0) {
			      	        			subOrders.add(createOrderGRSubOrdersItem);
			      	        			createOrderGRSubOrdersItem = new CreateOrderGRSubOrdersItem();
			      	        		}
			      	        		//赠品
			      					responseGift = new CreateOrderGRResponseGift();
			      					showGifts.addAll(responseGift.queryGift(contents.getElementsByTagName("Gift")));
			      					//赠品集合
			      					createOrderGRSubOrdersItem.gift=responseGift.gift;
			      					createOrderGRSubOrdersItem.subOrderId = getNodeValue(contents,
			      							"SubOrderId");
			      					createOrderGRSubOrdersItem.subOrderType = getNodeValue(contents,
			      							"SubOrderType");
									// The first SalesProds inside this Item is required; without
									// one the parse fails with code 002.
									Element salesProdsItemEle = (Element) contents
											.getElementsByTagName("SalesProds")
											.item(0);
									NodeList dataEleL=salesProdsItemEle.getChildNodes();
									// 销售产品(对象)
									salesProds = new ArrayList<CreateOrderGRSalesProdsItem>();
									for(int j=0;j<dataEleL.getLength();j++){
										// An object is made for every child node, but only element
										// children are added; an element that is not an Item is
										// still added with its fields unset.
										CreateOrderGRSalesProdsItem createOrderGRSalesProdsItem = new CreateOrderGRSalesProdsItem();
										if(dataEleL.item(j).getNodeType()==Node.ELEMENT_NODE){
											Element childEle = (Element)dataEleL.item(j);
											if(childEle.getNodeType() == Node.ELEMENT_NODE && "Item".equals(childEle.getNodeName())){
												//赠品
												responseGift = new CreateOrderGRResponseGift();
												showGifts.addAll(responseGift.queryGift(childEle.getElementsByTagName("Gift")));
												createOrderGRSalesProdsItem.gift=responseGift.gift;
												createOrderGRSalesProdsItem.id = getNodeValue(childEle, "Id");
												createOrderGRSalesProdsItem.count = getNodeValue(childEle, "Count");
												createOrderGRSalesProdsItem.idType = getNodeValue(childEle, "IdType");
												createOrderGRSalesProdsItem.name = getNodeValue(childEle, "Name");
												createOrderGRSalesProdsItem.code = getNodeValue(childEle, "Code");
												createOrderGRSalesProdsItem.offerType = getNodeValue(childEle, "OfferType");
												createOrderGRSalesProdsItem.iconUrl = getNodeValue(childEle, "IconUrl");
												createOrderGRSalesProdsItem.provinceCode = getNodeValue(childEle, "ProvinceCode");
												createOrderGRSalesProdsItem.cityCode = getNodeValue(childEle, "CityCode");
												createOrderGRSalesProdsItem.marketPrice = getNodeValue(childEle, "MarketPrice");
												createOrderGRSalesProdsItem.isMain = getNodeValue(childEle, "IsMain");
												createOrderGRSalesProdsItem.opCode = getNodeValue(childEle, "OpCode");
												createOrderGRSalesProdsItem.realPrice = getNodeValue(childEle, "RealPrice");
											}
											salesProds.add(createOrderGRSalesProdsItem);
										}
									}
									
									// Numbers works like SalesProds: first match inside the Item,
									// required, and each element child adds one entry, filled only
									// when it is an Item.
									Element numbersItemEle = (Element) contents
											.getElementsByTagName("Numbers")
											.item(0);
									NodeList numberL=numbersItemEle.getChildNodes();
									// 号码集合(对象)
									numbers = new ArrayList<CreateOrderGRNumbersItem>();
									for(int n=0; n<numberL.getLength(); n++){
										CreateOrderGRNumbersItem createOrderGRNumbersItem=new CreateOrderGRNumbersItem();
										if(numberL.item(n).getNodeType()==Node.ELEMENT_NODE){
											Element numVElement = (Element)numberL.item(n);
											if(numVElement.getNodeType()==Node.ELEMENT_NODE && "Item".equals(numVElement.getNodeName())){
												//赠品
												responseGift = new CreateOrderGRResponseGift();
												showGifts.addAll(responseGift.queryGift(numVElement.getElementsByTagName("Gift")));
												createOrderGRNumbersItem.gift=responseGift.gift;
												createOrderGRNumbersItem.generalType = getNodeValue(numVElement, "GeneralType");
												createOrderGRNumbersItem.subNumber  = getNodeValue(numVElement, "SubNumber");
												createOrderGRNumbersItem.oldNumber = getNodeValue(numVElement, "OldNumber");
												createOrderGRNumbersItem.uimType  = getNodeValue(numVElement, "UimType");
												createOrderGRNumbersItem.number  = getNodeValue(numVElement, "Number");
												createOrderGRNumbersItem.prestoreAmount  = getNodeValue(numVElement, "PrestoreAmount");
												createOrderGRNumbersItem.provinceCode  = getNodeValue(numVElement, "ProvinceCode");
												createOrderGRNumbersItem.cityCode  = getNodeValue(numVElement, "CityCode");
												createOrderGRNumbersItem.provinceName  = getNodeValue(numVElement, "ProvinceName");
												createOrderGRNumbersItem.cityName  = getNodeValue(numVElement, "CityName");
												createOrderGRNumbersItem.opCode  = getNodeValue(numVElement, "OpCode");
												createOrderGRNumbersItem.minExpense  = getNodeValue(numVElement, "MinExpense");
											}
										 numbers.add(createOrderGRNumbersItem);	
										}
									}
			      	        	}
			      	        	// 号码集合
			      	        	createOrderGRSubOrdersItem.numbers = numbers;
								// 销售产品
			      	        	createOrderGRSubOrdersItem.salesProds = salesProds;
			      	         }
						}
					}
					
					// subOrders gets one entry per sub-order Item (at least one per successful parse); the last is added after the loop.
					subOrders.add(createOrderGRSubOrdersItem);
					

					Logger.d("Request","111");
				} catch (Exception e) {
					// Reading the body failed: the reply is marked failed with code 002, while the
					// header result held in success is still returned.
					setIsSuccess(false);
					setResultCode("002");
					setResultDesc("解析失败");
					e.printStackTrace();
				}
			}
		} else {
			success = false;
		}
		return success;
	}
	
	@Override
	public String toString() {
		// showGifts and the products and numbers lists are not printed directly.
		return "CreateOrderGRResponse [mainOrder=" + mainOrder + ", subOrders="
				+ subOrders + ", comboDescription=" + comboDescription
				+ ", prestoreAmount=" + prestoreAmount
				+ ", contractDescription=" + contractDescription + "]";
	}
}
