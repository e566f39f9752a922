/*
 * Builds a "BuyCard" purchase from shop, user, channel and product IDs as string parameters and
 * parses the httpPost result into a BuyCardResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.BuyCardResponse;

public class BuyCardRequest extends Request<BuyCardResponse> {
	/**
	 * 添加接口参数：1.ShopId 店铺Id 2.UserId 用户标识 我需要：1.用户标识 3.ChannelId
	 * 渠道Id 我需要：1.通道 4.SalesProId 商品Id 我需要：1.商品
	 */

	public BuyCardRequest() {
		super();
		// This operation code starts with a capital letter, unlike most codes here, and is passed
		// exactly as written.
		getHeaderInfos().setCode("BuyCard");
	}
	
	public void setShopId(String shopId){
		put("ShopId",shopId);
	}
	
	public void setUserId(String userId){
		put("UserId",userId);
	}
	
	public void setChannelId(String  channelId){
		put("ChannelId",channelId);
	}
	
	public void setSalesProId(String salesProId){
		put("SalesProId", salesProId);
	}
   
	@Override
	public BuyCardResponse getResponse() {
		BuyCardResponse response = new BuyCardResponse();
		response.parseXML(httpPost());
		return response;
	}
}
