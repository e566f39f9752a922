/*
 * Cancels one order through "cancelOrder", given the user ID and order ID, and parses the httpPost
 * result into a CancelOrderResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.CancelOrderResponse;

public class CancelOrderRequest extends Request<CancelOrderResponse>{

		/*添加接口参数：
		 *1.UserId  用户标识
		 *    2.OrderId 订单标识
		 */
	public CancelOrderRequest(){
		super();
		getHeaderInfos().setCode("cancelOrder");
	}
	
	public  void setUserId(String UserId){
		put("UserId",UserId);
	}
	
	/**
	 * The order ID goes under "OrderId", the same key CardBuyInfoRequest uses.
	 */
	public  void setOrderId(String orderId){
		put("OrderId",orderId);
	}

	@Override
	public CancelOrderResponse getResponse() {
		CancelOrderResponse response=new CancelOrderResponse();
		response.parseXML(httpPost());
		return response;
	}
	
}
