/*
 * Turns the JSON reply of the order-creation call into fields on this response. parseXML
 * deserializes the text with Gson, through the NBSGsonInstrumentation wrapper, into
 * MHCreateOrderResponse. It then copies the header status and then the body status into the
 * inherited result fields. When the body code is "0000" it flattens the nested main order, the
 * sub-order and that sub-order's single number item into CreateOrderGRMainOrder,
 * CreateOrderGRSubOrdersItem and the numbers list. mainOrder, numbers and
 * createOrderGRSubOrdersItem stay null until a successful parse fills them. A rejected header or
 * any exception sets code "002" with a description taken from MyApplication.communicationManager.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.ResultCodeMapper;
import com.evlevio.mihao.communication.json.response.MHCreateOrderResponse;
import com.evlevio.mihao.communication.response.model.CreateOrderGRGiftInfos;
import com.evlevio.mihao.communication.response.model.CreateOrderGRMainOrder;
import com.evlevio.mihao.communication.response.model.CreateOrderGRNumbersItem;
import com.evlevio.mihao.communication.response.model.CreateOrderGRSalesProdsItem;
import com.evlevio.mihao.communication.response.model.CreateOrderGRSubOrdersItem;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Title:小号开通接口Response<br>
 * Description:小号开通接口Response<br>
 */

public class XhCreateOrderResponse extends Response {
	
	/** 订单信息*/
    public CreateOrderGRMainOrder mainOrder = null;
    
    /** 子订单*/
    public List<CreateOrderGRSubOrdersItem> subOrders = new ArrayList<CreateOrderGRSubOrdersItem>();
	
	/** 套餐描述*/
    public String comboDescription = "";
    
    /** 总预存款（元）*/
    public String prestoreAmount = "";
    
    /** 合约信息（温馨提示信息）*/
    public String contractDescription = "";
    
    /** 赠送内容*/
    private List<CreateOrderGRGiftInfos> showGifts = new ArrayList<CreateOrderGRGiftInfos>();
    
    /** 响应体赠送内容*/
    private CreateOrderGRResponseGift responseGift = null;
    
    /** 可选促销品信息*/
    private List<CreateOrderGRSalesProdsItem> salesProds = null;
    
    /** 小号信息*/
    public List<CreateOrderGRNumbersItem> numbers = null; 
    
    /** 子订单*/
    public CreateOrderGRSubOrdersItem createOrderGRSubOrdersItem = null;
	
	public XhCreateOrderResponse() {
		super();
	}

	/**
	 * Returns the outcome of parsePublicXML, not the business outcome, so callers must check
	 * isSuccess() as well. Example: an accepted header with body code "1001" returns true, while
	 * isSuccess() is false and the description is the server's text or the mapped text.
	 */
	@Override
	public boolean parseXML(String content) {
		boolean isParseResponseXML = false;
		try {
			Gson gson = new GsonBuilder().create();
			Type mhCreateOrderResponseType = new TypeToken<MHCreateOrderResponse>(){}.getType();
			// Malformed JSON throws here and lands in the catch block, so isParseResponseXML stays
			// false.
			MHCreateOrderResponse mhCreateOrderResponse = (MHCreateOrderResponse) NBSGsonInstrumentation.fromJson(gson, content, mhCreateOrderResponseType);
			
			// The header code and reason are stored first. On an accepted header the body values
			// below replace them, and on a rejected header or an exception "002" replaces them.
			this.setResultCode(mhCreateOrderResponse.headerInfos.code);
			this.setResultDesc(mhCreateOrderResponse.headerInfos.reason);
			
			// 解析header
			isParseResponseXML = this.parsePublicXML(content);;
			if (isParseResponseXML) {
				// Only the exact string "0000" counts as success; a null code or any other code
				// gives false.
				this.setIsSuccess("0000".equals(mhCreateOrderResponse.responseData.resultCode) ? true : false);
				
				this.setAttach(mhCreateOrderResponse.responseData.attach);
				this.setResultCode(mhCreateOrderResponse.responseData.resultCode);
				this.setResultDesc(mhCreateOrderResponse.responseData.resultDesc);
				// An empty body description is replaced by the text ResultCodeMapper gives for the
				// code. A null description is not equal to "" and is kept as is.
				if ("".equals(this.getResultDesc())) {
					this.setResultDesc(ResultCodeMapper.getDescByCode(this.getResultCode()));
				}
				
				// 判断是否成功
				if (this.isSuccess()) {
					// 套餐描述
					this.comboDescription = mhCreateOrderResponse.responseData.data.comboDescription;
					
					// 合约信息（温馨提示信息）
					this.contractDescription = mhCreateOrderResponse.responseData.data.contractDescription;
					
					// 总预存款（元）
					this.prestoreAmount = mhCreateOrderResponse.responseData.data.prestoreAmount;
					
					// 订单信息
					mainOrder = new CreateOrderGRMainOrder();
					// Each of these dereferences assumes that data, mainOrder and subOrders are
					// present. A missing object throws NullPointerException, which the catch turns
					// into code "002", yet the method still returns true because
					// isParseResponseXML was already set.
					mainOrder.marketPrice = mhCreateOrderResponse.responseData.data.mainOrder.marketPrice;
					// opCode comes from the sub-order's number item, the same value that is copied
					// into the number entry below, not from the mainOrder object of the reply.
					mainOrder.opCode = mhCreateOrderResponse.responseData.data.subOrders.numbers.item.opCode;
					mainOrder.orderId = mhCreateOrderResponse.responseData.data.mainOrder.orderId;
					mainOrder.realPrice = mhCreateOrderResponse.responseData.data.mainOrder.realPrice;
					mainOrder.shopId = mhCreateOrderResponse.responseData.data.mainOrder.shopId;
					mainOrder.userId = mhCreateOrderResponse.responseData.data.mainOrder.userId;
					
					// 子订单
					createOrderGRSubOrdersItem = new CreateOrderGRSubOrdersItem();
					// Only the id and type are copied from the reply's single sub-order object;
					// the subOrders list field is not filled by this parse.
					createOrderGRSubOrdersItem.subOrderId = mhCreateOrderResponse.responseData.data.subOrders.subOrderId;
					createOrderGRSubOrdersItem.subOrderType = mhCreateOrderResponse.responseData.data.subOrders.subOrderType;
					
					// 小号信息
					createOrderGRSubOrdersItem.numbers = new ArrayList<CreateOrderGRNumbersItem>();
					// The reply carries one number object under numbers.item, so the list built
					// here always holds exactly one entry.
					CreateOrderGRNumbersItem createOrderGRNumbersItem = new CreateOrderGRNumbersItem();
					createOrderGRNumbersItem.cityCode = mhCreateOrderResponse.responseData.data.subOrders.numbers.item.cityCode;
					createOrderGRNumbersItem.cityName = mhCreateOrderResponse.responseData.data.subOrders.numbers.item.cityName;
					createOrderGRNumbersItem.generalType = mhCreateOrderResponse.responseData.data.subOrders.numbers.item.generalType;
					createOrderGRNumbersItem.minExpense = mhCreateOrderResponse.responseData.data.subOrders.numbers.item.minExpense;
					createOrderGRNumbersItem.number = mhCreateOrderResponse.responseData.data.subOrders.numbers.item.number;
					createOrderGRNumbersItem.oldNumber = mhCreateOrderResponse.responseData.data.subOrders.numbers.item.oldNumber;
					createOrderGRNumbersItem.opCode = mhCreateOrderResponse.responseData.data.subOrders.numbers.item.opCode;
					createOrderGRNumbersItem.prestoreAmount = mhCreateOrderResponse.responseData.data.subOrders.numbers.item.prestoreAmount;
					createOrderGRNumbersItem.provinceCode = mhCreateOrderResponse.responseData.data.subOrders.numbers.item.provinceCode;
					createOrderGRNumbersItem.provinceName = mhCreateOrderResponse.responseData.data.subOrders.numbers.item.provinceName;
					createOrderGRNumbersItem.subNumber = mhCreateOrderResponse.responseData.data.subOrders.numbers.item.subNumber;
					createOrderGRNumbersItem.uimType = mhCreateOrderResponse.responseData.data.subOrders.numbers.item.uimType;
					createOrderGRSubOrdersItem.numbers.add(createOrderGRNumbersItem);
					
					// numbers and createOrderGRSubOrdersItem.numbers refer to the same list
					// instance, so a change made through either reference is seen through both.
					numbers = createOrderGRSubOrdersItem.numbers;
				}
			} else {
				// Reached when parsePublicXML rejects the shared header. The body is ignored and
				// the description is the communication manager's parse-failure text.
				this.setIsSuccess(false);
				this.setResultCode("002");
				this.setResultDesc(MyApplication.communicationManager.parseFailedDesc);
			}
			
		} catch (Exception e) {
			// Catches JSON errors and null dereferences alike. Fields assigned before the throw
			// keep their new values, and the result becomes "002" with the parse-exception text.
			this.setIsSuccess(false);
			this.setResultCode("002");
			this.setResultDesc(MyApplication.communicationManager.parseExceptionDesc);
		}
		return isParseResponseXML;
	}
	
	public CreateOrderGRMainOrder getMainOrder() {
		return mainOrder;
	}

	public void setMainOrder(CreateOrderGRMainOrder mainOrder) {
		this.mainOrder = mainOrder;
	}

	public List<CreateOrderGRSubOrdersItem> getSubOrders() {
		return subOrders;
	}

	public void setSubOrders(List<CreateOrderGRSubOrdersItem> subOrders) {
		this.subOrders = subOrders;
	}

	public String getComboDescription() {
		return comboDescription;
	}

	public void setComboDescription(String comboDescription) {
		this.comboDescription = comboDescription;
	}

	public String getPrestoreAmount() {
		return prestoreAmount;
	}

	public void setPrestoreAmount(String prestoreAmount) {
		this.prestoreAmount = prestoreAmount;
	}

	public String getContractDescription() {
		return contractDescription;
	}

	public void setContractDescription(String contractDescription) {
		this.contractDescription = contractDescription;
	}

	public List<CreateOrderGRGiftInfos> getShowGifts() {
		return showGifts;
	}

	public void setShowGifts(List<CreateOrderGRGiftInfos> showGifts) {
		this.showGifts = showGifts;
	}

	@Override
	public String toString() {
		// Prints only mainOrder, subOrders and the three description fields; numbers,
		// createOrderGRSubOrdersItem and the gift fields are left out.
		return "CreateOrderGRResponse [mainOrder=" + mainOrder + ", subOrders="
				+ subOrders + ", comboDescription=" + comboDescription
				+ ", prestoreAmount=" + prestoreAmount
				+ ", contractDescription=" + contractDescription + "]";
	}
	
}
