/*
 * Looks up card purchase details with "CardBuyInfo" by order ID and user ID, and parses the
 * httpPost result into a CardBuyInfoResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.CardBuyInfoResponse;

public class CardBuyInfoRequest extends Request<CardBuyInfoResponse> {
	/**
	 * 添加接口参数：1.OrderId 订单号 我需要：1.订单号 2.UserId 用户标识 我需要：1.用户标识
	 */

	public CardBuyInfoRequest() {
		super();
		// Like "BuyCard", this operation code begins with a capital letter.
		getHeaderInfos().setCode("CardBuyInfo");
	}
	
	public void setOrderId(String orderId){
		put("OrderId", orderId);
	}
	
	public void setUserId(String userId){
		put("UserId", userId);
	}

	@Override
	public CardBuyInfoResponse getResponse() {
		CardBuyInfoResponse response=new CardBuyInfoResponse();
		response.parseXML(httpPost());
		return response;
	}
}
