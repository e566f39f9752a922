/*
 * Turns the XML reply to a shopping-cart order submission into order header fields and a list of
 * line items. parseXML first parses the shared header. It then copies known children of every Data
 * element into the order fields, and the known children of every Item element into one
 * CreateShopCartOrderItem each. isSuccess turns true only after both steps finish and the result
 * code is 0000.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.response.model.CreateShopCartOrderItem;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 功能描述:  提交购物车订单
 * 
 */
public class CreateShopCartOrderResponse extends Response{
	/**
	 * Line items in document order; the constructor makes it empty so it is not null before a
	 * parse, and parseXML replaces it rather than appending.
	 */
	public List<CreateShopCartOrderItem> items;
	
	public CreateShopCartOrderResponse() {
		super();
		items = new ArrayList<CreateShopCartOrderItem>();
	}

	
	/** 
	 * 功能描述:  订单编号
	 */
	public String orderId;
	/** 
	 * 功能描述:  订单总价
	 */
	public String totalPrice;
	/** 
	 * 功能描述:  订单实付价格
	 */
	public String realPrice;
	/** 
	 * 功能描述:  省代码
	 */
	public String provinceCode;
	/** 
	 * 功能描述:  地市编码
	 */
	public String areaCode;

	@Override
	public boolean parseXML(String xml) {
		boolean success = false;
		try {
			success = parsePublicXML(xml);
		} catch (Exception e) {
			setIsSuccess(false);
			setResultCode("002");
			setResultDesc("解析失败");
			return false;
		}
		
		// The body is read whenever the header parses, whatever the result code; the code is
		// checked only after all fields are filled.
		if(success){
			try {
				Element root = getDocument(xml).getDocumentElement();
				// Every Data element is visited, so if several carry the same field the later
				// value wins.
				NodeList dataEleL=root.getElementsByTagName("Data");
				for(int i=0; i<dataEleL.getLength(); i++){
					Element dataEle=(Element)dataEleL.item(i);
					NodeList childs=dataEle.getChildNodes();
					for(int n=0; n<childs.getLength();n++){
						Node ele=childs.item(n);
						Node nodeValue=ele.getFirstChild();
						// Only element children that have a first child are used, so an empty
						// OrderId element leaves orderId null; names not listed below are ignored.
						if(ele.getNodeType() == Node.ELEMENT_NODE && nodeValue != null){
							if("OrderId".equals(ele.getNodeName())){
								orderId=nodeValue.getNodeValue();		
							}else if("TotalPrice".equals(ele.getNodeName())){
								totalPrice=nodeValue.getNodeValue();	
							}else if("RealPrice".equals(ele.getNodeName())){
								realPrice=nodeValue.getNodeValue();
							}else if("ProvinceCode".equals(ele.getNodeName())){
								provinceCode=nodeValue.getNodeValue();	
							}else if("AreaCode".equals(ele.getNodeName())){
								areaCode=nodeValue.getNodeValue();	
							}
						}
					}
				}
				
				items = new ArrayList<CreateShopCartOrderItem>();
				// Item elements are found anywhere under the root, and each one's fields come only
				// from its direct children; an Item with none of the known names still adds an
				// empty entry.
				NodeList itemEleL=root.getElementsByTagName("Item");
				for(int i=0; i<itemEleL.getLength(); i++){
					Element itemEle=(Element)itemEleL.item(i);
					CreateShopCartOrderItem createShopCartOrderItem=new CreateShopCartOrderItem();
					NodeList childs=itemEle.getChildNodes();
					for(int n=0; n<childs.getLength();n++){
						Node ele=childs.item(n);
						Node nodeValue=ele.getFirstChild();
						if(ele.getNodeType() == Node.ELEMENT_NODE && nodeValue != null){
							if("Count".equals(ele.getNodeName())){
								createShopCartOrderItem.count=nodeValue.getNodeValue();		
							}else if("Remark".equals(ele.getNodeName())){
								createShopCartOrderItem.remark=nodeValue.getNodeValue();	
							}else if("Price".equals(ele.getNodeName())){
								createShopCartOrderItem.price=nodeValue.getNodeValue();
							}else if("RealPrice".equals(ele.getNodeName())){
								createShopCartOrderItem.realPrice=nodeValue.getNodeValue();	
							}else if("PhoneNumber".equals(ele.getNodeName())){
								createShopCartOrderItem.phoneNumber=nodeValue.getNodeValue();	
							}else if("ProvinceCode".equals(ele.getNodeName())){
								createShopCartOrderItem.provinceCode=nodeValue.getNodeValue();	
							}else if("SalesProdType".equals(ele.getNodeName())){
								createShopCartOrderItem.salesProdType=nodeValue.getNodeValue();	
							}else if("SalesProId".equals(ele.getNodeName())){
								createShopCartOrderItem.salesProId=nodeValue.getNodeValue();	
							}else if("SalesProName".equals(ele.getNodeName())){
								createShopCartOrderItem.salesProName=nodeValue.getNodeValue();	
							}else if("SalesProCode".equals(ele.getNodeName())){
								createShopCartOrderItem.salesProCode=nodeValue.getNodeValue();	
							}else if("AreaCode".equals(ele.getNodeName())){
								createShopCartOrderItem.areaCode=nodeValue.getNodeValue();	
							}else if("SalesProIconUrl".equals(ele.getNodeName())){
								createShopCartOrderItem.salesProIconUrl=nodeValue.getNodeValue();	
							}else if("PhoneNumberPrestoreAmount".equals(ele.getNodeName())){
								createShopCartOrderItem.phoneNumberPrestoreAmount=nodeValue.getNodeValue();	
							}else if("PhoneNumberPrice".equals(ele.getNodeName())){
								createShopCartOrderItem.phoneNumberPrice=nodeValue.getNodeValue();	
							}else if("ExchangeStatusCode".equals(ele.getNodeName())){
								createShopCartOrderItem.exchangeStatusCode=nodeValue.getNodeValue();	
							}else if("ExchangeStatusDescription".equals(ele.getNodeName())){
								createShopCartOrderItem.exchangeStatusDescription=nodeValue.getNodeValue();	
							}else if("Commented".equals(ele.getNodeName())){
								createShopCartOrderItem.commented=nodeValue.getNodeValue();	
							}else if("NewPhoneNumber".equals(ele.getNodeName())){
								createShopCartOrderItem.newPhoneNumber=nodeValue.getNodeValue();	
							}else if("ComboDescription".equals(ele.getNodeName())){
								createShopCartOrderItem.comboDescription=nodeValue.getNodeValue();	
							}else if("ContractDescription".equals(ele.getNodeName())){
								createShopCartOrderItem.contractDescription=nodeValue.getNodeValue();	
							}
						}
					}
					items.add(createShopCartOrderItem);
				}
				
				// A code other than 0000 keeps all parsed fields but leaves isSuccess as it was.
				if (getResultCode().equals("0000")) {
					setIsSuccess(true);
				}
			} catch (Exception e) {
				setIsSuccess(false);
				setResultCode("002");
				setResultDesc("解析失败");
			}
		}
		// Returns the header result, so it can be true when the code is not 0000 or the body
		// failed to read, cases where isSuccess was not set true here.
		return success;
	}
	
	@Override
	public String toString() {
		return "CreateShopCartOrderResponse [orderId=" + orderId
				+ ", totalPrice=" + totalPrice + ", realPrice=" + realPrice
				+ ", provinceCode=" + provinceCode + ", areaCode=" + areaCode
				+ ", items=" + items + "]";
		
	}
}
