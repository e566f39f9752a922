/*
 * Builds the 4gllbOrder call from four values, ShopId, UserId, SalesProdId and Random, each stored
 * by its own setter; getResponse posts them and parses the reply.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.Ll4gllbOrderResponse;

public class Ll4gllbOrderRequest extends Request<Ll4gllbOrderResponse> {

	public Ll4gllbOrderRequest() {
		super();
		
		getHeaderInfos().setCode("4gllbOrder");
	}
    
	public void setShopId(String shopId){
		put("ShopId",shopId);
	}
	public void setUserId(String userId){
		put("UserId", userId);
	}
	public void setSalesProdId(String salesProdId){
		put("SalesProdId", salesProdId);
	}
	public void setRandom(String random){
		put("Random", random);
	}
	
	@Override
	public Ll4gllbOrderResponse getResponse() {
		Ll4gllbOrderResponse response=new Ll4gllbOrderResponse();
		// Each call performs a new post.
		response.parseXML(httpPost());
		return response;
	}

}
