/*
 * Submits an order under code submitOrderJK. It stores order, payment, delivery, invoice,
 * customer, referee and detail-code fields and posts them through httpPost. The code is neither in
 * the long-timeout list nor given its own URL, so it goes to the default encrypted endpoint and
 * waits 30 s for data.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.communication.request.model.CustomerInfo;
import com.evlevio.mihao.communication.request.model.DeliveryInfo;
import com.evlevio.mihao.communication.request.model.InvoiceInfo;
import com.evlevio.mihao.communication.response.SubmitOrderJKResponse;

/*** 
 * 提交订单接口
 */
public class SubmitOrderJKRequest extends Request<SubmitOrderJKResponse> {
    public SubmitOrderJKRequest() {
        getHeaderInfos().setCode("submitOrderJK");
    }
    
    /**订单备注*/
    public void setRemark(String remark){
    	put("Remark", remark);
    }
    
    public void setDeliveryTime(ApiConfig.DeliveryTimeType deliveryTime){
    	put("DeliveryTime", deliveryTime);
    }
    
	/** 用户ID*/
	public void setUserId(String userId){
		put("UserId", userId);
	}
    
	/** 订单号*/
	public void setOrderId(String orderId){
		put("OrderId", orderId);
	}
    
    /**支付方式*/
	public void setPayMethod(int payMethod){
		put("PayMethod", payMethod);
	}
    
	/**订单类型*/
	public void setType(String type){
		put("Type", type);
	}
    
	/**订单收货人信息*/
	public void setDeliveryInfo(DeliveryInfo deliveryInfo){
		put("DeliveryInfo", deliveryInfo);
	}
    
	/**订单发票信息*/
	public void setInvoiceInfo(InvoiceInfo invoiceInfo){
		put("InvoiceInfo", invoiceInfo);
	}
	
	/**订单客户信息*/
	public void setCustomerInfo(CustomerInfo customerInfo){
		put("CustomerInfo", customerInfo);
	}
	
	/**推荐人*/
	public void setReferee(String referee) {
		put("Referee", referee);
	}
	
	/**Detail码*/
	public void setDetailCode(String detailCode) {
		put("DetailCode", detailCode);
	}

	/**
	 * 返回数据
     */
    @Override
    public SubmitOrderJKResponse getResponse() {
    	SubmitOrderJKResponse response = new SubmitOrderJKResponse();
		response.parseXML(httpPost());
		
		return response;
    }
}
