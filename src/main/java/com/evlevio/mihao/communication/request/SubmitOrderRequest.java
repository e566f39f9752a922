/*
 * Submits an order under code submitOrder, which getUrl maps to its own order/doSubmitOrder
 * endpoint and httpPost gives a 60 s read timeout. Setters store order, payment, delivery,
 * invoice, product, source, referee and detail-code fields. Unlike the other order requests, it
 * converts the customer info to a JSON object before storing it. getResponse posts the fields and
 * parses the reply into a SubmitOrderResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.communication.request.model.CustomerInfo;
import com.evlevio.mihao.communication.request.model.DeliveryInfo;
import com.evlevio.mihao.communication.request.model.InvoiceInfo;
import com.evlevio.mihao.communication.response.SubmitOrderResponse;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;

/*** 
 * 提交订单接口
 */
public class SubmitOrderRequest extends Request<SubmitOrderResponse> {
    public SubmitOrderRequest() {
        getHeaderInfos().setCode("submitOrder");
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
	
	/**订单客户信息，以JSON对象形式提交*/
	public void setCustomerInfo(CustomerInfo customerInfo){
		// Parses customerInfo.toString() into a JSON object through the instrumented constructor,
		// so the customer info nests as an object in the body. If that text is not valid JSON, the
		// error is only logged and no CustomerInfo field is put. A null customerInfo throws from
		// toString, and that exception is not caught here.
		try {
			put("CustomerInfo", NBSJSONObjectInstrumentation.init(customerInfo.toString()));
		} catch (JSONException e) {
			Logger.error(".........setCustomerInfo failed!!!!");
		}
	}
	
	/**销售产品ID*/
	public void setSalesProdId(String salesProdId){
		put("SalesProdId", salesProdId);
	}
	
	/**
     * 订单来源
     */
	public void setOrderSource(String orderSource) {
		put("OrderSource", orderSource);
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
    public SubmitOrderResponse getResponse() {
    	SubmitOrderResponse response = new SubmitOrderResponse();
		response.parseXML(httpPost());
		return response;
    }
}
