/*
 * Submits the shopping cart through the "createShopCartOrder" call. The list of Item entries, shop
 * id, GpFlag and user id are each put under a capitalized key. getResponse parses the httpPost
 * result into a new CreateShopCartOrderResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.communication.request.model.Item;
import com.evlevio.mihao.communication.response.CreateShopCartOrderResponse;

import java.util.List;

/**
 * 购物车提交
 */
public class CreateShopCartOrderRequest extends Request<CreateShopCartOrderResponse> {

	public CreateShopCartOrderRequest() {
		getHeaderInfos().setCode("createShopCartOrder");
	}

	public void setItems(List<Item> items) {
		// The whole Item list is put under the single key "Items".
		put("Items", items);
	}

	public void setShopId(String shopId) {
		put("ShopId", shopId);
	}

	public void setGpFlag(ApiConfig.GpFlag gpFlag) {
		// The enum constant is put directly, not converted to a string.
		put("GpFlag", gpFlag);
	}

	public void setUserId(String userId) {
		put("UserId", userId);
	}

	@Override
	public CreateShopCartOrderResponse getResponse() {
		CreateShopCartOrderResponse response = new CreateShopCartOrderResponse();
		response.parseXML(httpPost());
		return response;
	}

}
