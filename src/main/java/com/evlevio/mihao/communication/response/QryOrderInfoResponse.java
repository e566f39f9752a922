/*
 * Reads an order-detail response that arrives as JSON and keeps the order's fields. parseXML maps
 * the text with Gson onto MHQryOrderInfoResponse, takes the header code and reason, then asks the
 * inherited parsePublicXML whether to go on. When it does, the result code, description and attach
 * come from responseData, and the order fields are copied only if that code is "0000". The is...,
 * has... and maybe... methods classify the order by comparing the stored status code or order type
 * with fixed values, and return false while those are null.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.ResultCodeMapper;
import com.evlevio.mihao.communication.json.response.MHQryOrderInfoResponse;
import com.evlevio.mihao.communication.response.model.Consignee;
import com.evlevio.mihao.communication.response.model.QryOrderInfoItem;
import com.evlevio.mihao.communication.response.model.StatusHistoryItem;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;
import java.util.List;

/**
 *  queryOrderInfo 响应
 */
public class QryOrderInfoResponse extends Response {
	
	private String customerInfo;
	private String orderId;
	private String gifts;
	private String orderStatusCode;
	private String orderStatusDescription;
	private String deliveryMethod;
	private String shopId;
	private String orderCreatedDate;
	private String orderPayedDate;
	private String orderPrice;
	private String orderRemark;
	private String orderType;
	private String exchangeStatus;
	private String payMethod;
	private String deliveryTime;
	private String deliveryEveningOnly;
	private List<QryOrderInfoItem> items;
	private List<StatusHistoryItem> statusHistory;
	private Consignee consignee;
	private String phoneNumber;
	/**
	 * Public, and filled from a separate field of the same data object beside phoneNumber;
	 * getPhoneNumber does not read it.
	 */
	public String phone_number;
	
	/**
	 * 解析 response
	 */
    @Override
	public boolean parseXML(String xmlString) {
		boolean result = false;
        try
        {
            Gson gson = new GsonBuilder().create();
            Type type = new TypeToken<MHQryOrderInfoResponse>() {}.getType();
            // Gson maps the text onto the typed object; a missing header or responseData causes a
            // NullPointerException in the lines below, which the catch turns into code "002".
            MHQryOrderInfoResponse mhQryOrderInfoResponse = (MHQryOrderInfoResponse) NBSGsonInstrumentation.fromJson(gson, xmlString, type);

            // 公共字段
            setResultCode(mhQryOrderInfoResponse.headerInfos.code);
            // The header code and reason are set before parsePublicXML runs, and are replaced by
            // responseData's values if it returns true.
            setResultDesc(mhQryOrderInfoResponse.headerInfos.reason);

            result = parsePublicXML(xmlString);
            if (result)
            {
                // 判断 接口返回成功
                setIsSuccess("0000".equals(mhQryOrderInfoResponse.responseData.resultCode));
                setAttach(mhQryOrderInfoResponse.responseData.attach);
                setResultCode(mhQryOrderInfoResponse.responseData.resultCode);
                setResultDesc(mhQryOrderInfoResponse.responseData.resultDesc);
                // Only an empty description is filled from ResultCodeMapper by code; a null one
                // stays null because "".equals(null) is false.
                if("".equals(getResultDesc())){
                	setResultDesc(ResultCodeMapper.getDescription(getResultCode()));
                }

                // On any other code the order fields keep their previous values, which are null on
                // a fresh object.
                if (isSuccess())
                {
                    this.orderCreatedDate = mhQryOrderInfoResponse.responseData.data.orderCreatedDate;
                    this.orderId = mhQryOrderInfoResponse.responseData.data.orderId;
                    this.orderPayedDate = mhQryOrderInfoResponse.responseData.data.orderPayedDate;
                    this.orderPrice = mhQryOrderInfoResponse.responseData.data.orderPrice;
                    this.orderStatusCode = mhQryOrderInfoResponse.responseData.data.orderStatusCode;
                    this.orderStatusDescription = mhQryOrderInfoResponse.responseData.data.orderStatusDescription;
                    this.orderType = mhQryOrderInfoResponse.responseData.data.orderType;
                    this.phoneNumber = mhQryOrderInfoResponse.responseData.data.phoneNumber;
                    this.phone_number = mhQryOrderInfoResponse.responseData.data.phone_number;
                }
            }
            else
            {
                // When the common check fails, the code is forced to "002" and the description
                // comes from the shared communication manager, not from the response.
                setIsSuccess(false);
                setResultCode("002");
                setResultDesc(MyApplication.communicationManager.responseErrorDesc);
            }
        }
        catch(Exception e)
        {
            setIsSuccess(false);
            setResultCode("002");
            // Exceptions use the manager's parse-error text; result is returned as it stood when
            // the exception hit, so it can be true with the flag false, e.g. when responseData is
            // missing after the header was read.
            setResultDesc(MyApplication.communicationManager.parseErrorDesc);
        }
        return result;
    }

	public String getCustomerInfo() {
		return customerInfo;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getGifts() {
		return gifts;
	}

	public String getOrderStatusCode() {
		return orderStatusCode;
	}

	public String getOrderStatusDescription() {
		return orderStatusDescription;
	}

	public String getDeliveryMethod() {
		return deliveryMethod;
	}

	public String getShopId() {
		return shopId;
	}

	public String getOrderCreatedDate() {
		return orderCreatedDate;
	}

	public String getOrderPayedDate() {
		return orderPayedDate;
	}

	public String getOrderPrice() {
		return orderPrice;
	}

	public String getOrderRemark() {
		return orderRemark;
	}

	public String getOrderType() {
		return orderType;
	}

	public String getExchangeStatus() {
		return exchangeStatus;
	}

	public String getPayMethod() {
		return payMethod;
	}

	public String getDeliveryTime() {
		return deliveryTime;
	}

	public String getDeliveryEveningOnly() {
		return deliveryEveningOnly;
	}

	public List<QryOrderInfoItem> getItems() {
		return items;
	}

	public List<StatusHistoryItem> getStatusHistory() {
		return statusHistory;
	}

	public Consignee getConsignee() {
		return consignee;
	}
	
	public String getPhoneNumber() {
		return phoneNumber;
	}

	/**
	 * True for status "10100" or "10702"; the second code also makes maybePayYet true.
	 */
	public boolean isWaitForPay(){
		return orderStatusCode!=null && (orderStatusCode.equals("10100") || orderStatusCode.equals("10702"));
	}
	
	/**
	 * Compares orderType with "3"; false while orderType is null, as it is before a successful
	 * parse.
	 */
	public boolean isBuyCardOrder(){
		return orderType!=null && orderType.equals("3");
	}
	
	/**
	 * True for "11108" or "11109"; isBuyReady covers "11108" alone.
	 */
	public boolean hasCodePwd(){
		return orderStatusCode!=null && (orderStatusCode.equals("11108") || orderStatusCode.equals("11109"));
	}
	
	public boolean isCodePwdNotReady(){
		return orderStatusCode!=null && orderStatusCode.equals("10101");
	}
	
	public boolean maybePayYet(){
		return orderStatusCode!=null && orderStatusCode.equals("10702");
	}
	
	public boolean isRechargeReady(){
		return orderStatusCode!=null && orderStatusCode.equals("11105");
	}
	
	public boolean isBuyReady(){
		return orderStatusCode!=null && orderStatusCode.equals("11108");
	}

	@Override
	public String toString() {
		return "QryOrderInfoResponse [customerInfo=" + customerInfo
				+ ", orderId=" + orderId + ", gifts=" + gifts
				+ ", orderStatusCode=" + orderStatusCode
				+ ", orderStatusDescription=" + orderStatusDescription
				+ ", deliveryMethod=" + deliveryMethod + ", shopId=" + shopId
				+ ", orderCreatedDate=" + orderCreatedDate
				+ ", orderPayedDate=" + orderPayedDate + ", orderPrice="
				+ orderPrice + ", orderRemark=" + orderRemark + ", orderType="
				+ orderType + ", exchangeStatus=" + exchangeStatus
				+ ", payMethod=" + payMethod + ", deliveryTime=" + deliveryTime
				+ ", deliveryEveningOnly=" + deliveryEveningOnly + ", items="
				+ items + ", statusHistory=" + statusHistory + ", consignee="
				+ consignee + ", invoiceInfo=" + "]";
	}
	

}
